/*
 * Builds the currency unit's measures inside UnitsManager from two XML documents read by the same
 * handler. A countries document creates one Measure per country, with its name, its short symbol
 * and exponent 0, and installs the new list when the countries element closes. A converts document
 * then writes each convert value into the measure at a running index and sorts the currencies when
 * converts closes. So the countries document has to be parsed first, and UnitsManager must already
 * hold its units, since both steps index getUnits() at getCurrencyPosition().
 */
package com.meldaria.converter.unitconverter.parsers;

import com.meldaria.converter.unitconverter.models.Measure;
import com.meldaria.converter.unitconverter.models.Unit;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class CurrencyParser extends DefaultHandler {
    private Measure tempMeasure;
    private ArrayList<Measure> measureArrayList;
    /**
     * Index of the next measure to receive a convert value. It is reset only when a countries
     * element starts, so it pairs the Nth convert with the Nth country.
     */
    private int measureIndex = 0;
    private String currentValue;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (qName.equalsIgnoreCase("countries")) {
            measureIndex = 0;
            measureArrayList = new ArrayList<>();
        } else if (qName.equalsIgnoreCase("country")) {
            tempMeasure = new Measure();
            tempMeasure.setName(attributes.getValue("name"));
            tempMeasure.setSymbol(attributes.getValue("short"));
            // Currencies carry no power-of-ten scale, unlike the units from units.xml.
            tempMeasure.setExponent(0);
            measureArrayList.add(tempMeasure);
        }

        if (qName.equalsIgnoreCase("convert")) {
            // "convert" values follow the order of the previously parsed countries
            UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrencyPosition()).getMeasures().get(measureIndex++).setValue(Double.parseDouble(attributes.getValue("value")));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        currentValue = new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equalsIgnoreCase("countries")) {
            // Replaces any previous currency measures with the freshly built list. Rates set on
            // the old list are not carried over.
            UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrencyPosition()).setMeasures(measureArrayList);
        } else if (qName.equalsIgnoreCase("converts")) {
            // Sorting waits until every convert value is assigned, because it reorders the list
            // that measureIndex walks.
            UnitsManager.getInstance().sortCurrencies();
        }
    }

    // Never load external entities referenced by the (possibly downloaded) XML
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        return new InputSource(new StringReader(""));
    }

    /**
     * Wraps the SAX1 Parser in a ParserAdapter so this handler gets SAX2 callbacks. This handler
     * is also set as the entity resolver.
     */
    public void parseXML(InputSource inputSource) throws Exception {
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxFactory.newSAXParser();
        Parser parser = saxParser.getParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser);
        parserAdapter.setContentHandler(this);
        parserAdapter.setEntityResolver(this);
        parserAdapter.parse(inputSource);
    }
}
