#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that Maven listed,
# makes R.java and the resource apk with Debian's aapt, writes Robolectric's test_config.properties
# and builds the JNI library native-lib with gcc.
# Usage: mlmcgkres.sh <project dir> <java home>
set -euo pipefail
base=$1
jhome=$2
target=$base/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

resdirs=()
packages=()
# unpack <aar> <classes dir>: the AAR's classes.jar and libs/*.jar go into the classes dir.
unpack() {
    local dir=$target/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
IFS=: read -r -a main_aars < "$target/aar-main.txt" || true
IFS=: read -r -a all_aars < "$target/aar-test.txt" || true
for aar in "${main_aars[@]}"; do unpack "$aar" "$target/classes"; done
main_list=":$(cat "$target/aar-main.txt"):"
for aar in "${all_aars[@]}"; do
    [[ $main_list == *":$aar:"* ]] || unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${resdirs[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.meldavia.malayalamgkquiztrivia
EOF

gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" \
    "$base/src/main/cpp/native-lib.c" -o "$target/native/libnative-lib.so"
