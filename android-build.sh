#!/usr/bin/env bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources):
# unpacks the library aars, merges their classes into target/classes, runs aapt over the
# app's and the libraries' resources (R.java and the resource apk Robolectric reads),
# writes Robolectric's test config, and builds the hello-jni stand-in from stubs/.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
out=$aars/exploded
rm -rf "$out" "$target/merged-assets" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/merged-assets" "$target/generated-sources/r" "$target/jni" \
  "$target/test-classes/com/android/tools"
cp -r "$base/src/main/assets/." "$target/merged-assets/" 2>/dev/null || true

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" >/dev/null
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# aars that only the tests use (Robolectric's androidx.test): classes only, for the test classpath
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$target/test-aars/classes.jar"
  unzip -q -o "$target/test-aars/classes.jar" -x 'META-INF/*' -d "$target/test-classes" >/dev/null
  rm "$target/test-aars/classes.jar"
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$target/merged-assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/merged-assets
android_custom_package=com.jalvovia.ieltsfull
PROPS

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/jni/libhello-jni.so" "$base/stubs/hello-jni.c"
