#!/bin/sh
# Run by exec-maven-plugin in generate-sources:  sh aar.sh <target dir> <test classpath incl. *.aar>
#  1. unzip every *.aar to target/aar/<name>; its classes.jar (+ libs/*.jar) into target/classes
#  2. aapt: app res + every AAR res -> resources.ap_ and R.java for com.evtetor, com.ralletro.flowapp
#     and every library package
#  3. write com/android/tools/test_config.properties for Robolectric
set -eu
T=$1; CP=$2; FW=/usr/share/android-framework-res/framework-res.apk
AAR=$T/aar; GEN=$T/generated-sources/aapt; CLS=$T/classes
rm -rf "$AAR" "$GEN"; mkdir -p "$AAR" "$GEN" "$CLS" "$T/test-classes/com/android/tools"
RES="-S src/main/res"; PKGS="com.ralletro.flowapp"
for f in $(echo "$CP" | tr ':' '\n'); do
  case "$f" in *.aar)
    d=$AAR/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    [ -s "$d/R.txt" ] && PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
    for x in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$x" ] && unzip -qo "$x" -d "$CLS"; done ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" $RES \
  --custom-package com.evtetor --extra-packages "$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)" \
  -J "$GEN" -F "$T/resources.ap_"
find "$GEN" -name Manifest.java -delete  # aapt writes one per package; com.evtetor.xb.Manifest is source
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
EOP
