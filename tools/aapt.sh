#!/usr/bin/env bash
# Puts the AARs' classes on the class path and builds R + the resource apk with Debian's aapt.
# Run by Maven (generate-sources) with the build directory: tools/aapt.sh TARGET
#  - unzips each AAR of target/aars/main.txt (test.txt: test-only AARs) and its classes.jar and
#    libs/*.jar into target/classes (target/test-classes), so javac, kotlinc and Surefire see them;
#  - runs tools/fix-res.py over the AARs' res/ (aapt v1 cannot read some newer resources);
#  - aapt package: src/main/res + every AAR's res/ -> R.java for the app's packages and the AARs'
#    packages (target/generated-sources/r) and target/robolectric/resources.ap_;
#  - writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$top/target}
framework=/usr/share/android-framework-res/framework-res.apk
# Packages that the first commit imports R from, beside the manifest's com.hk.ugc.
app_packages="com.gartelin.pictorial:com.support.appcompat:com.support.list:com.oplus.sauaar"

unpack() { # list-file dest-dir classes-dir [skip-list]
  local list=$1 dest=$2 classes=$3 skip=${4:-}
  mkdir -p "$dest" "$classes"
  if [ -f "$dest.stamp" ] && cmp -s "$list" "$dest.stamp"; then return; fi
  rm -rf "$dest" "$classes"
  mkdir -p "$dest" "$classes"
  tr ":" "\n" < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    if [ -n "$skip" ] && grep -qxF "$aar" <(tr ':' '\n' < "$skip"); then continue; fi
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dest/$name"
    for jar in "$dest/$name/classes.jar" "$dest/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
  done
  rm -f "$classes/module-info.class"
  cp "$list" "$dest.stamp"
}

unpack "$target/aars/main.txt" "$target/aars/main" "$target/classes"
unpack "$target/aars/test.txt" "$target/aars/test" "$target/test-classes" "$target/aars/main.txt"

python3 "$top/tools/fix-res.py" "$target/aars/main"

res_args=(-S "$top/src/main/res")
extra=$app_packages
for dir in "$target"/aars/main/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/robolectric"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/robolectric/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/robolectric/resources.ap_
android_custom_package=com.hk.ugc
EOF
