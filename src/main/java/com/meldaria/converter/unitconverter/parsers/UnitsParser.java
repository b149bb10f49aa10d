/*
 * Loads the bundled units.xml asset into Unit objects, each with its list of Measure objects, and
 * hands the full list to UnitsManager.setUnits when the units element closes. Opening tags fill in
 * the attributes of the current tempUnit or tempMeasure. The closing measure tag parses the
 * collected text as the value, stores the measure and starts a fresh one. The closing unit tag
 * attaches the collected measures and starts a fresh unit. loadUnits drives the parse, and these
 * callbacks are the only place that builds the list.
 */
package com.meldaria.converter.unitconverter.parsers;

import android.content.Context;

import com.meldaria.converter.unitconverter.models.Measure;
import com.meldaria.converter.unitconverter.models.Unit;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class UnitsParser extends DefaultHandler {
    private Measure tempMeasure;
    private Unit tempUnit;
    /**
     * Used only to open the asset in loadUnits.
     */
    private Context context;
    private ArrayList<Unit> unitArrayList;
    private ArrayList<Measure> measureArrayList;
    private String currentValue;

    public UnitsParser(Context context) {
        this.context = context;
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing at every opening tag means a measure's value holds only its own text, not
        // whitespace left from earlier elements.
        currentValue = "";
        if (qName.equalsIgnoreCase("units")) {
            tempMeasure = new Measure();
            tempUnit = new Unit();
            measureArrayList = new ArrayList<>();
            unitArrayList = new ArrayList<>();
        } else if (qName.equalsIgnoreCase("unit")) {
            tempUnit.setName(attributes.getValue("name"));
            tempUnit.setImageURL(attributes.getValue("imageURL"));
            // A missing defaultValue makes getValue return null, and Double.parseDouble(null)
            // throws, which aborts the whole parse.
            tempUnit.setValue(Double.parseDouble(attributes.getValue("defaultValue")));
        } else if (qName.equalsIgnoreCase("measure")) {
            tempMeasure.setName(attributes.getValue("name"));
            tempMeasure.setSymbol(attributes.getValue("symbol"));
            // The exponent must be an integer string; "3" gives 3, while "3.0" or a missing
            // attribute throws NumberFormatException.
            tempMeasure.setExponent(Integer.parseInt(attributes.getValue("exponent")));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may split an element's text into several chunks, so they are joined; a
        // measure's value is read from them when the element closes.
        currentValue += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase("unit")) {
            tempUnit.setMeasures(measureArrayList);
            unitArrayList.add(tempUnit);
            // Fresh objects are needed so the next unit does not share or extend the list just
            // stored.
            measureArrayList = new ArrayList<>();
            tempUnit = new Unit();
        } else if (localName.equalsIgnoreCase("measure")) {
            // Double.parseDouble trims surrounding whitespace, so text such as " 1000 " gives
            // 1000.0. Empty text throws.
            tempMeasure.setValue(Double.parseDouble(currentValue));
            measureArrayList.add(tempMeasure);
            tempMeasure = new Measure();
        } else if (localName.equalsIgnoreCase("units")) {
            // Nothing reaches UnitsManager until the closing units tag, so a parse that fails
            // midway leaves its previous units unchanged.
            UnitsManager.getInstance().setUnits(unitArrayList);
        }
    }


    public void loadUnits() throws Exception {
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxFactory.newSAXParser();
        Parser parser = saxParser.getParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser);
        parserAdapter.setContentHandler(this);
        // The try-with-resources closes the asset stream even when parsing throws. The exception
        // is then passed on to the caller.
        try (InputStream stream = context.getResources().getAssets().open("units.xml")) {
            InputSource inputSource = new InputSource(stream);
            inputSource.setEncoding("UTF-8");
            parserAdapter.parse(inputSource);
        }
    }
}
