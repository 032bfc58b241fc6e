#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied on the class path and links all resources:
# unpacks each AAR's classes into target/classes, then runs Debian's aapt once over the app's res
# and every AAR's res, writing R classes (one per library package) and a resources apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1 framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked classes=$target/classes gen=$target/generated-sources/r
rm -rf "$work" "$gen"; mkdir -p "$work" "$classes" "$gen"
res_args=(-S "$top/src/main/res") packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$work/$name
  mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || [[ $? == 11 ]])
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [[ -n $pkg ]] && packages+=("$pkg")
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    # aapt 1 rejects <id name=..>, formats on android: attrs and @id before @+id
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.norsara.gagax | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.apk" --extra-packages "$extra"
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.norsara.gagax
PROPS
