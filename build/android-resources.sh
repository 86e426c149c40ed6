#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their lists come from dependency:build-classpath), puts
# their classes on the class path, and runs Debian's aapt over the app's and the AARs' resources:
# R sources for every package and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets

unpack() { # aar, classes dir
  local aar=$1 out=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    if [ -d "$out/res" ]; then
      # aapt1 reads what aapt2 accepts only after these rewrites
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ { /<attr [^>]*name="android:/ s# format="[^"]*"##g }' {} +
      find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$out/.done"
  fi
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && unzip -q -o "$OLDPWD/$jar" -x 'META-INF/*' 2>/dev/null || true)
  done
  echo "$out"
}

runtime=$(tr ':' '\n' < $T/aars-runtime.txt)
test_only=$(tr ':' '\n' < $T/aars-test.txt | grep -vxF -f <(echo "$runtime") || true)
res_args=(); packages=()
for aar in $runtime; do
  out=$(unpack "$aar" $T/classes)
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$out/assets" ] && cp -r "$out/assets/." $T/assets/
done
for aar in $test_only; do unpack "$aar" $T/test-classes > /dev/null; done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

extra=$(IFS=:; echo "${packages[*]}:org.litepal")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" -A $T/assets -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.wenjian.chaushu.zser
EOT
