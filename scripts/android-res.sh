#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) as:
#   android-res.sh <basedir> <build dir>
# after maven-dependency-plugin copied every compile+runtime-scope AAR into
# target/aar-files/ and the test AARs (androidx.test*) into target/test-aar-files/.
#  0. unzips each AAR into target/aars/<name>/ (target/test-aars/<name>/) and patches
#     the few things in the AARs' res/ that Debian's aapt (v1, Android 10) rejects;
#  1. copies the AARs' classes (classes.jar + libs/*.jar) into target/classes
#     (test AARs into target/test-classes), so javac, kotlinc and surefire see them;
#  2. runs aapt over the app's res/ plus every AAR's res/, generating R.java for the
#     app package and for every library package, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Needs: apt-get install aapt android-framework-res unzip (and perl, sed, find: in every Debian base)
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# --- 0. unzip the AARs, patch their res/ for aapt v1 -------------------------
unaar() { # dir-of-aars dest-root
  rm -rf "$2"; mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    unzip -q -o "$a" -d "$2/$(basename "$a" .aar)"
  done
}
unaar "$TARGET/aar-files" "$TARGET/aars"
[ -d "$TARGET/test-aar-files" ] && unaar "$TARGET/test-aar-files" "$TARGET/test-aars"

shopt -s nullglob
# Needed for the pinned versions (appcompat 1.3.1, material 1.4.0, constraintlayout 2.0.4, lifecycle 2.6.1):
#  - <id name="x"/>                        -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format=".." name="android:x"/>  -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
# Only needed for newer versions (core >= 1.7, material 1.6 / 1.9), harmless otherwise:
#  - <attr name="android:lStar"/> dropped   (API 31 attr, not in the API 29 framework-res; R field aliased below)
#  - <dimen name="x">30%</dimen>            -> <item name="x" type="dimen" format="fraction">30%</item> ("Fraction types not allowed")
for f in "$TARGET"/aars/*/res/values*/*.xml; do
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"/>##g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    "$f"
done
#  - <macro name="x">value</macro> (aapt2-only; material 1.9.0 has 341): inline every "@macro/x", drop the macros
perl -e '
  my %m; my @files = @ARGV;
  for my $f (@files) { open my $h, "<", $f or next; local $/; my $t = <$h>;
    while ($t =~ m{<macro name="([^"]+)">(.*?)</macro>}gs) { $m{$1} = $2 } }
  exit 0 unless %m;
  for my $f (@files) { open my $h, "<", $f or next; local $/; my $t = <$h>; close $h; my $o = $t;
    $t =~ s{[ \t]*<macro name="[^"]+">.*?</macro>\n?}{}gs;
    for (1..5) { $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
    if ($t ne $o) { open my $w, ">", $f or die; print $w $t; close $w } }
' $(find "$TARGET"/aars/*/res -name '*.xml' 2>/dev/null)
#  - "@id/x" forward references in layouts (aapt v1 wants the id defined first) -> "@+id/x"
for f in "$TARGET"/aars/*/res/layout*/*.xml; do
  sed -i -e 's#"@id/#"@+id/#g' "$f"
done
#  - res folders for API >= 30 refer to framework resources the API 29 framework-res lacks
#    (material 1.6: @android:color/system_neutral1_1000 in values-v31)
rm -rf "$TARGET"/aars/*/res/*-v3[0-9]*

# --- 1. classes -------------------------------------------------------------
# keep META-INF/*.kotlin_module: kotlinc needs them to see top-level functions (e.g. core-ktx's isVisible)
unjar() { unzip -q -o "$1" -d "$2"; }
for d in "$TARGET"/aars/*; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$TARGET/classes"
  for j in "$d"/libs/*.jar; do unjar "$j" "$TARGET/classes"; done
done
for d in "$TARGET"/test-aars/*; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$TARGET/test-classes"
  for j in "$d"/libs/*.jar; do unjar "$j" "$TARGET/test-classes"; done
done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

# --- 2. resources -----------------------------------------------------------
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")
RES_ARGS=(-S "$BASE/src/main/res")      # the app's res/ first: it overrides the libraries'
PKGS=()
for d in "$TARGET"/aars/*; do
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$p")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

GEN=$TARGET/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSETS_ARGS=(-A "$BASE/src/main/assets")
# a jar's assets/ travel in the apk too, as Android packs them (target/jar-files, copied by Maven)
rm -rf "$TARGET/jar-assets"
for j in "$TARGET"/jar-files/*.jar; do unzip -q -o "$j" 'assets/*' -d "$TARGET/jar-assets" || true; done
[ -d "$TARGET/jar-assets/assets" ] && ASSETS_ARGS+=(-A "$TARGET/jar-assets/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSETS_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar (dropped above):
# alias it to the ColorStateListItem_lStar slot so the field exists.
find "$GEN" -name R.java -exec sed -i -E \
  's#(public static final int ColorStateListItem_lStar = ([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#' {} +

# --- 3. Robolectric config --------------------------------------------------
# Robolectric 4.18.1 (DefaultManifestFactory) reads these three keys from
# /com/android/tools/test_config.properties on the test class path; assets travel in the apk (-A).
CFG=$TARGET/generated-test-resources/android/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: app package $APP_PKG, ${#PKGS[@]} library packages with resources -> $TARGET/resources.ap_"

# --- 4. sources: src/main/java less the files still out of the build ---------
SRC=$TARGET/app-src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
{ grep -v '^\s*\(#\|$\)' "$BASE/scripts/out-of-build.txt" 2>/dev/null || true; } | while read -r f; do rm -f "$SRC/$f"; done
