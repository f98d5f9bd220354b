#!/bin/bash
# What plain Maven lacks for an Android app: unpacks the AARs onto the classpath, runs Debian's aapt over
# src/main/res and the AARs' res (R.java and the resource package), writes the libraries' R classes,
# copies the sources that compile (all but those in build/not-compiling.txt) and Robolectric's test config.
# Usage: build/prepare.sh <build dir>   (Maven runs it in generate-sources)
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
APP=malaysia.skn.sk.sknproject
rm -rf "$B/aar" "$B/gen" "$B/classes/malaysia" "$B/classes/com/dorbetor"  # no stale app classes from an earlier build
mkdir -p "$B/aar" "$B/gen/r" "$B/gen/app" "$B/classes" "$B/test-classes/com/android/tools"

unpack() { # aar, classes dir
  local d="$B/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi  # 11: nothing under META-INF
  done
  return 0
}
for a in "$B"/aars/*.aar; do unpack "$a" "$B/classes"; done
for a in "$B"/aars-test/*.aar; do [ -f "$B/aars/$(basename "$a")" ] || unpack "$a" "$B/test-classes"; done

# aapt v1 can't read some newer resource forms of the AARs: patch the unpacked copies only
RES=()
for d in "$B"/aar/*/res; do
  [ -d "$d" ] || continue
  rm -rf "$d"/*-v3? "$d"/*-v4?
  find "$d" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$d" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
    's{(<declare-styleable.*?</declare-styleable>)}{ my $s=$1; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s =~ s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $s }gse' {} +
  find "$d" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  RES+=(-S "$d")
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --no-crunch --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$B/gen/r" -F "$B/resources.ap_"

# app R: nested classes open, so that each library's R can extend them
R="$B/gen/r/${APP//.//}/R.java"
sed -i 's/public static final class/public static class/' "$R"
KINDS=$(grep -oE 'public static class [a-z_]+' "$R" | awk '{print $4}')
# the payment SDK's resources (com.androids.ipay.R) live in src/main/res too
for p in $(grep -ohE 'package="[^"]+"' "$B"/aar/*/AndroidManifest.xml | cut -d'"' -f2) com.androids.ipay; do
  [ -n "$p" ] && [ "$p" != "$APP" ] && [ ! -f "$B/gen/r/${p//.//}/R.java" ] || continue
  mkdir -p "$B/gen/r/${p//.//}"
  { echo "package $p; public final class R {"
    for k in $KINDS; do echo "  public static class $k extends $APP.R.$k {}"; done
    echo "}"; } > "$B/gen/r/${p//.//}/R.java"
done

# the sources that compile
( cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | { grep -vxF -f <(grep -v "^#" ../../../build/not-compiling.txt | grep .) || true; } | tar -cf - -T - ) | tar -xf - -C "$B/gen/app"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=$APP
CFG
