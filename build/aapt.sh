#!/usr/bin/env bash
# Turns the AARs (copied to target/aars by maven-dependency-plugin) into what javac and
# Robolectric need: their classes in target/classes, R classes from Debian's aapt, the
# resource package and Robolectric's test_config.properties.
# Usage: build/aapt.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework=$1
target=$PWD/target
classes=$target/classes
mkdir -p "$classes/com/android/tools" "$target/generated-sources/r"
res_dirs=(-S src/main/res)
packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
  done
  if [ -d "$aar"res ]; then
    # Three things Debian's aapt (v1) rejects in these AARs' resources.
    find "$aar"res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$aar"res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "${aar}res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  -A src/main/assets -I "$framework" -J "$target/generated-sources/r" \
  -F "$target/resources.apk" --extra-packages "$extra"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.meldaria.converter.unitconverter
PROPS
