#!/usr/bin/env bash
# Makes the AARs that maven-dependency-plugin copied to <build>/aar/{main,test} usable by a plain
# Maven build, then compiles the Android resources with Debian's aapt (v1, 10.0.0). Run by
# exec-maven-plugin in generate-sources (after dependency:copy-dependencies, before compile):
#
#   android-prep.sh <basedir> <build dir> <app package>
#
#  1. every main AAR: classes.jar + libs/*.jar are unzipped into <build>/classes (so javac and the
#     test class path see them); its res/ joins the aapt call, its manifest package joins
#     --extra-packages (R.java is generated for it: AARs ship no R class)
#  2. every test-only AAR (e.g. androidx.test:monitor from Robolectric): classes -> <build>/test-classes
#  3. aapt package: app res first (the first -S wins on duplicates), then the AARs' res, assets
#     (src/main/assets plus the databases that tools/build-data.py builds from src/main/sql)
#     included -> <build>/generated-sources/r/**/R.java and <build>/resources.ap_
#  4. <build>/test-classes/com/android/tools/test_config.properties for Robolectric
# Skips all of it when neither the AAR set nor the app's manifest/res/assets/sql (nor this script)
# changed. Needs: aapt + android-framework-res (apt), unzip, sed, python3.
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
mkdir -p "$2"
OUT=$(cd "$2" && pwd)
APP_PACKAGE=$3

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
SQL=$BASEDIR/src/main/sql          # the bundled databases as SQL, zipped into the assets
GEN_ASSETS=$OUT/assets
AARS=$OUT/aar                    # filled by maven-dependency-plugin: main/ and test/
EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes
TEST_CONFIG=$TEST_CLASSES/com/android/tools/test_config.properties
STAMP=$OUT/android-prep.stamp

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prep: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
for tool in unzip sed python3; do
  command -v "$tool" >/dev/null 2>&1 || { echo "android-prep: $tool not found" >&2; exit 1; }
done
ls "$AARS"/main/*.aar >/dev/null 2>&1 || { echo "android-prep: no AARs in $AARS/main (dependency:copy-dependencies did not run?)" >&2; exit 1; }

stamp=$( { echo "$APP_PACKAGE"; (cd "$AARS" && find . -name '*.aar' -printf '%p %s\n' | LC_ALL=C sort)
          find "$MANIFEST" "$RES" "$ASSETS" "$SQL" "$BASEDIR/tools/build-data.py" "$0" -type f -printf '%p %s %T@\n' 2>/dev/null | LC_ALL=C sort; } | sha1sum | cut -d' ' -f1)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$stamp" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -d "$GEN_ASSETS" ] \
   && [ -f "$CLASSES/.aar-classes" ] && [ -f "$TEST_CLASSES/.aar-classes" ] && [ -f "$TEST_CONFIG" ]; then
  echo "android-prep: up to date"
  rm -rf "$AARS"   # copy-dependencies refills it next build; removing it drops AARs of old versions
  exit 0
fi

rm -rf "$EXPLODED" "$GEN" "$APK" "$STAMP"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$TEST_CLASSES" "$(dirname "$TEST_CONFIG")"

# AARs are built with aapt2, whose values syntax aapt 1 partly rejects. Rewrite, meaning unchanged:
#  <id name="x"/>                                   -> <item type="id" name="x"/>
#  <attr format="f" name="android:x"/> (styleable)  -> <attr name="android:x"/>  (aapt 1: "Attribute
#                                                      android:x has already been defined")
#  <dimen name="x">30%</dimen>                      -> <item name="x" type="dimen" format="fraction">30%</item>
aapt2_to_aapt1() {  # <res dir>
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-+0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

# unzip an AAR (into $EXPLODED/<name>) and the content of its jars into the given classes dir
explode() {  # <aar> <classes dir>
  local aar=$1 dest=$2 dir jar
  dir=$EXPLODED/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then aapt2_to_aapt1 "$dir/res"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

res_args=()
res_dirs=()
packages=()
for aar in "$AARS"/main/*.aar; do
  explode "$aar" "$CLASSES"
  dir=$EXPLODED/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    res_dirs+=("$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
  fi
done
for aar in "$AARS"/test/*.aar; do
  [ -f "$aar" ] || continue
  explode "$aar" "$TEST_CLASSES"
done
touch "$CLASSES/.aar-classes" "$TEST_CLASSES/.aar-classes"

# aapt2 accepts "@id/x" before the "@+id/x" that creates it (material's timepicker layouts do that);
# aapt 1 does not. Declare every "@+id/..." used anywhere up front, in a res dir of lowest priority.
ids_dir=$EXPLODED/generated-ids/res/values
mkdir -p "$ids_dir"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for d in "$RES" "${res_dirs[@]}"; do
    if [ -d "$d" ]; then grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$d" || true; fi
  done | sed 's#^@+id/##' | LC_ALL=C sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids_dir/ids.xml"
res_args+=(-S "$EXPLODED/generated-ids/res")

include_args=(-I "$FRAMEWORK_RES")

extra=$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)
# the app's assets plus data.zip and data_sql.zip built from src/main/sql
rm -rf "$GEN_ASSETS"
mkdir -p "$GEN_ASSETS"
if [ -d "$ASSETS" ]; then cp -R "$ASSETS"/. "$GEN_ASSETS"/; fi
python3 "$BASEDIR/tools/build-data.py" "$SQL" "$GEN_ASSETS"
asset_args=(-A "$GEN_ASSETS")

aapt_cmd=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST" "${include_args[@]}"
  -S "$RES" "${res_args[@]}" "${asset_args[@]}"
  --extra-packages "$extra"
  -J "$GEN" -F "$APK")
if ! "${aapt_cmd[@]}" > "$OUT/aapt.log" 2>&1; then
  echo "android-prep: aapt failed:" >&2
  printf '%q ' "${aapt_cmd[@]}" >&2; echo >&2
  grep -v 'ResTable_typeSpec entry count inconsistent' "$OUT/aapt.log" >&2
  exit 1
fi

# Robolectric 4.18 reads exactly these three keys from this class path resource
cat > "$TEST_CONFIG" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS

echo "$stamp" > "$STAMP"
rm -rf "$AARS"
echo "android-prep: $(ls "$EXPLODED" | grep -c -v -x generated-ids) AARs, R.java for $APP_PACKAGE + ${#packages[@]} library packages"
