#!/bin/bash
# Merges the AARs' resources with the app's, and makes R classes and the resource APK for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; rm -rf $T/aar $T/libres $T/generated-sources/r; mkdir -p $T/aar $T/libres $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); unzip -qo "$f" -d "$T/aar/$n"
  [ -f "$T/aar/$n/classes.jar" ] && { unzip -qo "$T/aar/$n/classes.jar" -d $T/classes -x META-INF/MANIFEST.MF || [ $? = 11 ]; }
done
args=(); pkgs=()
for d in $T/aar/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/libres/$n"
  args+=(-S "$T/libres/$n")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt 1 reads neither <id name=.../> nor attributes newer than its framework-res (API 29)
find $T/libres -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\s*\/>/d; s/ android:lStar="[^"]*"//g' {} +
# Tests run on a copy of the manifest that also declares the activity createComposeRule() starts;
# Robolectric reads the manifest packed in the resource APK, so that copy is the one packed.
mkdir -p $T/test-manifest
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  src/main/AndroidManifest.xml > $T/test-manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/test-manifest/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
# The app's own R class is the given src/main/java/com/example/signalandsystemapp/R.java (ids fixed by public.xml).
rm -f $T/generated-sources/r/com/example/signalandsystemapp/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.signalandsystemapp\n' \
  "$PWD/$T/test-manifest/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
