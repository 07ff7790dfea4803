#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, phase generate-sources). Does what Maven cannot:
#  1. unzips every AAR (list written by dependency:build-classpath, in Maven's class-path order),
#  2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (AARs only on the test class path, e.g. androidx.test:monitor),
#  3. patches the AAR res folders for aapt v1 (they were written for aapt2),
#  4. runs aapt v1: R.java for the app package, the extra packages the code imports R from and every
#     library package that has resources, and a resources apk for Robolectric (binary mode),
#  5. writes com/android/tools/test_config.properties for Robolectric.
#
# Arguments (given by the pom):
#   $1 project basedir         $2 build directory (target)
#   $3 local Maven repository  $4 file: main AARs (':'-separated)
#   $5 file: all AARs incl. test scope (':'-separated)
#   $6 app package             $7 extra R packages of the app (':'-separated)
# Environment: AAPT (default aapt), FRAMEWORK_RES (default Debian's framework-res.apk)
set -euo pipefail

BASEDIR=$1 TARGET=$2 REPO=$3 MAIN_LIST=$4 ALL_LIST=$5 APP_PACKAGE=$6 APP_EXTRA=${7:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: run 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: run 'apt-get install -y android-framework-res'" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }

# unzip one AAR into $AAR_DIR/<path in the local repository>/ and echo that folder
unpack() {
  local aar=$1 rel dir
  rel=${aar#"$REPO"/}
  dir=$AAR_DIR/$(dirname "$rel")
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    patch_res "$dir/res"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

# AARs are built for aapt2; these are the constructs aapt v1 rejects in the libraries used here
patch_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # forward references to ids declared later in the same file: aapt v1 needs "@+id/"
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's#="@id/#="@+id/#g'
}

# classes.jar and libs/*.jar of an unpacked AAR -> a class folder
add_classes() {
  local dir=$1 dest=$2 jar
  mkdir -p "$dest"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  return 0
}

RES_ARGS=() ASSET_ARGS=() PACKAGES=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
[ -n "$APP_EXTRA" ] && mapfile -t PACKAGES < <(tr ':' '\n' <<< "$APP_EXTRA")

mapfile -t MAIN < <(split "$MAIN_LIST")
mapfile -t ALL < <(split "$ALL_LIST")

for aar in "${MAIN[@]}"; do
  dir=$(unpack "$aar")
  add_classes "$dir" "$CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(grep -o -m1 '[[:space:]]package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2 || true)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && PACKAGES+=("$pkg")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f -print -quit)" ]; then
    ASSET_ARGS+=(-A "$dir/assets")
  fi
done

# AARs that are only on the test class path (e.g. androidx.test:monitor from Robolectric)
for aar in "${ALL[@]}"; do
  case " ${MAIN[*]} " in *" $aar "*) continue ;; esac
  dir=$(unpack "$aar")
  add_classes "$dir" "$TEST_CLASSES"
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)

TMP=$TARGET/aapt-tmp
rm -rf "$TMP"; mkdir -p "$TMP" "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$TMP" --extra-packages "$EXTRA" \
  -F "$APK"

# copy only R.java files that changed, so an unchanged build does not recompile everything
(cd "$TMP" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$TMP/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$TMP/$f" "$GEN/$f"; fi
done
rm -rf "$TMP"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PACKAGE
PROPS
echo "prepare-android: ${#MAIN[@]} main AARs, $((${#ALL[@]} - ${#MAIN[@]})) test-only AARs, R.java for $APP_PACKAGE + ${EXTRA//:/ }"
