#!/usr/bin/env bash
# Build step, called by Maven in generate-sources after the AARs are copied to target/aar.
# Unpacks each AAR, puts its classes.jar's classes in target/classes (Maven puts no AAR on a class
# path), links the app's resources and the AARs' with Debian's aapt into target/ecosounds.ap_,
# writes the AndroidX libraries' R classes, and tells Robolectric where the app is.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"
libraryRes=()
libraryPackages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$dir/res" ]; then
        libraryRes+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        libraryPackages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${libraryRes[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${libraryPackages[*]}")" \
    -F "$target/ecosounds.ap_"
# The committed R.java is the app's R.
rm -f "$target/generated-sources/aapt/ru/landafen/ecosounds/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/ecosounds.ap_
android_custom_package=ru.landafen.ecosounds
PROPERTIES
