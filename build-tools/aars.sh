#!/bin/bash
# Puts the AARs that Maven resolved on the class path and links the app's resources with Debian's aapt:
# classes of main AARs go to target/classes, of test-only AARs to target/test-classes; R comes out in
# target/generated-sources/r and the resource APK (assets included) in target/app-res.apk for Robolectric.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aars
res=() packages=()
unpack() { # aar, classes folder
    local d=$T/aars/$(basename "$1" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    fi
}
main=$(tr ':' '\n' < $T/aars-main.txt | grep . || true)
for aar in $main; do unpack "$aar" $T/classes; done
for aar in $(tr ':' '\n' < $T/aars-test.txt | grep .); do
    grep -qxF "$aar" <<< "$main" || unpack "$aar" $T/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/app-res.apk --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_custom_package=org.jaldatia.app
PROPS
