#!/bin/sh
# Prepares what the compilers need, run by Maven in generate-sources:
#  1. stages src/main/java less build/not-compiled.txt (all of it with every-file) into $B/staged-src;
#  2. unpacks each AAR that copy-dependencies put in $B/aars: its classes.jar into $B/classes, its res/ for aapt;
#  3. runs Debian's aapt over the manifest and res (ours and the AARs') into R sources and $B/resources.ap_,
#     then builds src/main/package40 and joins it to that table as package 0x40 (build/join-package40.py);
#  4. writes the test_config.properties that Robolectric reads the resources from.
# Usage: prepare.sh <build-dir> <every: true|false|none>
set -eu
B=$1
EVERY=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/staged-src" "$B/classes" "$B/aar-unpacked" "$B/generated-sources/r"
case "$EVERY" in
  true) python3 "$ROOT/build/stage.py" "$B/staged-src" every ;;
  none) python3 "$ROOT/build/stage.py" "$B/staged-src" none ;;
  *) python3 "$ROOT/build/stage.py" "$B/staged-src" ;;
esac

RES_ARGS=""
PKGS=$(grep -v '^#' "$ROOT/build/r-packages.txt" | tr '\n' ':' | sed 's/:*$//')
for aar in "$B"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$B/aar-unpacked/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # META-INF/*.kotlin_module stays: Kotlin finds the AARs' top-level functions through it
    if [ -f "$dir/classes.jar" ]; then (cd "$B/classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/MANIFEST.MF'); fi
    if [ -d "$dir/res" ]; then
      # aapt v1 does not take <id name=...> in values: write it as <item type="id" .../>
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS="$RES_ARGS -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" $RES_ARGS \
  --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"

# the resources the code names by ids of package 0x40 (the plug-in's own): a second table, joined as package 0x40
aapt package -f -M "$ROOT/src/main/package40/AndroidManifest.xml" -S "$ROOT/src/main/package40/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$B/package40.ap_"
python3 "$ROOT/build/join-package40.py" "$B/resources.ap_" "$B/package40.ap_"

mkdir -p "$B/classes/com/android/tools"
cat > "$B/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.yy.mobile.lib.dorviria
PROPS
