#!/bin/bash
# Unpack AARs copied by maven-dependency-plugin, put their classes where javac/surefire see them,
# and link app + library resources with Debian's aapt (v1) into R classes and target/resources.ap_.
set -euo pipefail
T=${1:-target}
FW=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r" "$T/aar-test-classes"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/aar-test-classes"
RES_ARGS=()
PKGS=()
unpack() { # $1 = aar, $2 = classes dest
  local aar=$1 dest=$2 n d pkg j
  n=$(basename "$aar" .aar); d=$X/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 compat: <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs in styleables
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt v1 compat: forward references to ids in layouts (aapt2 allows @id/x before @+id/x)
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  return 0
}
for aar in "$T"/aar/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/classes"; done
# test-only AARs (androidx.test:monitor, espresso-idling-resource from Robolectric): classes only
for aar in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  n=$(basename "$aar" .aar); mkdir -p "$X/$n"; unzip -q -o "$aar" -d "$X/$n"
  [ -f "$X/$n/classes.jar" ] && unzip -q -o "$X/$n/classes.jar" -d "$T/aar-test-classes" -x 'META-INF/MANIFEST.MF'
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
echo "aapt: ${#RES_ARGS[@]} res args, extra packages: $EXTRA"
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
