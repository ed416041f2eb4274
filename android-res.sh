#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every support AAR to target/aar-files/.
# 0) each AAR -> target/aar/<artifactId>-<version>/
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes   (javac + surefire see them; they ship in the jar)
# 2) aapt: app res + every AAR res -> target/resources.ap_ and R.java for the app and every library package
# 3) Robolectric build-system properties -> target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
cd "$BASE"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target; GEN=$T/generated-sources/r
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $GEN $T/test-classes/com/android/tools $T/tmp

rm -rf $T/aar
RES_ARGS=(); PKGS=()
for a in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# test-scoped AARs (Robolectric's androidx.test deps): classes only, onto the test classpath
for a in $T/test-aar-files/*.aar; do
  [ -f "$a" ] || continue
  unzip -p "$a" classes.jar > $T/tmp-classes.jar && unzip -qo $T/tmp-classes.jar -d $T/test-classes && rm $T/tmp-classes.jar
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aapt: library packages $EXTRA"

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $GEN && mkdir -p $GEN
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J $GEN -F $T/resources.ap_ --extra-packages "$EXTRA"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$T/resources.ap_
android_custom_package=com.evsarel.wabstimer
PROPS
