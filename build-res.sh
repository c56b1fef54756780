#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# resources with Debian's aapt2 so that every id in the hand-written R.java holds, generates the
# libraries' R classes, and makes the keys of the stub server (stubs/server) for the tests.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$target/flat" "$target/classes" "$target/test-classes" "$gen"

packages=()
flats=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  # Robolectric's own AARs (androidx.test:monitor, espresso-idling-resource) serve the tests only.
  classes=$target/classes
  [[ $name == monitor-* || $name == espresso-* ]] && classes=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    flat=$target/flat/$name.zip
    [ -f "$flat" ] || aapt2 compile --dir "$dir/res" -o "$flat"
    flats+=(-R "$flat")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# Stable ids from R.java: "com.pelrorex.xtipsyour:color/colorAccent = 0x7f06003e"; a style's
# underscores stand for dots (Theme_TipsYou is Theme.TipsYou).
awk '/public static final class/ { type = $5 }
     /public static final int/ { name = $5; id = $7; sub(/;/, "", id)
       if (type == "style") gsub(/_/, ".", name)
       print "com.pelrorex.xtipsyour:" type "/" name " = " id }' \
  "$base/src/main/java/com/pelrorex/xtipsyour/R.java" > "$target/stable-ids.txt"

rm -f "$target/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$target/flat/app.zip"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  -o "$target/resources.ap_" --java "$gen" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --stable-ids "$target/stable-ids.txt" "${flats[@]}" -R "$target/flat/app.zip"
# The hand-written R.java is the app's R.
rm -f "$gen/com/pelrorex/xtipsyour/R.java"

keys=$target/stub-keys
if [ ! -f "$keys/trust.p12" ]; then
  mkdir -p "$keys"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext san=dns:app-config.example,dns:tipsfeed.example -storetype PKCS12 \
    -keystore "$keys/server.p12" -storepass stubpass -keypass stubpass
  keytool -exportcert -alias stub -keystore "$keys/server.p12" -storepass stubpass -file "$keys/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$keys/stub.cer" -storetype PKCS12 \
    -keystore "$keys/trust.p12" -storepass stubpass
fi
