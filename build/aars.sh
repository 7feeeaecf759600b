#!/usr/bin/env bash
# Puts the unpacked AARs to use (run by Maven in generate-sources): each AAR's classes.jar
# (and its libs/*.jar) goes into target/classes, or target/test-classes for test AARs, since
# Maven puts no AAR on a class path; then Debian's aapt makes R for the app and for every
# library package, and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() {  # unpack <aar dir> <class dir>
    local jar
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
for kind in main test; do
    for aar in $t/aars/$kind/*.aar; do
        d=${aar%.aar}
        [ "$d" -nt "$aar" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; touch "$d"; }
        unpack "$d" $([ $kind = main ] && echo $t/classes || echo $t/test-classes)
    done
done

res=() packages=()
for d in $t/aars/main/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=in.aldabex
PROPS
