#!/bin/bash
# Does what the Android build does before javac: rewrites the old-support-library jars with
# Jetifier, unpacks every AAR's classes into target/classes, and compiles the app's resources
# together with the libraries' resources with Debian's aapt, which writes R for the app and for
# each library package. Arguments: the flicker_base_url and flicker_key settings.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/unpacked" "$T/generated-sources/r" "$T/generated-res"
mkdir -p "$T/unpacked" "$T/classes" "$T/generated-sources/r" "$T/generated-res/values" "$T/jetified"

java -cp "$(ls "$T"/jetifier/*.jar | paste -sd:)" build/Jetify.java \
    "$T/support/glide-3.7.0.jar" "$T/jetified/glide-3.7.0.jar" \
    "$T/support/ratingdialog-1.0.8.aar" "$T/jetified/ratingdialog-1.0.8.aar"
unzip -qo "$T/jetified/glide-3.7.0.jar" -d "$T/classes"

res_args=()
packages=()
for aar in "$T"/aar/*.aar "$T/jetified/ratingdialog-1.0.8.aar"; do
    dir="$T/unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$T/classes"
    for lib in "$dir"/libs/*.jar; do
        [ -e "$lib" ] && unzip -qo "$lib" -d "$T/classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

xml_escape() { sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g' -e "s/'/\\\\'/g" <<< "$1"; }
cat > "$T/generated-res/values/settings.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="flicker_base_url" translatable="false">$(xml_escape "$1")</string>
    <string name="flicker_key" translatable="false">$(xml_escape "${2:-}")</string>
</resources>
XML

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -A src/main/assets \
    -S src/main/res -S "$T/generated-res/" "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.apk"

# Robolectric reads the compiled resources, manifest and assets from this file.
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.welridor.dailyWallpaper
PROPS
