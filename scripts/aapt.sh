#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/,
# puts their classes into target/classes (test-only AARs into target/test-classes) and compiles
# the app's and the libraries' resources with Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-res" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res_args=() packages=()
for f in "$t"/aar-files/*.aar "$t"/test-aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$t/aar/$name"
  unzip -qo "$f" -d "$dir"
  out="$t/classes"
  [[ $f == */test-aar-files/* ]] && out="$t/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [[ $f == */test-aar-files/* ]] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  # The com.android.support and android.arch resources are the androidx ones under old names.
  case "$name" in
    appcompat-v7-*|support-*|animated-vector-drawable-*|recyclerview-v7-*|runtime-1.1.1|livedata*-1.1.1|viewmodel-1.1.1) continue ;;
    coordinatorlayout-28*|cursoradapter-28*|customview-28*|documentfile-28*|drawerlayout-28*) continue ;;
    interpolator-28*|loader-28*|localbroadcastmanager-28*|print-28*|slidingpanelayout-28*) continue ;;
    swiperefreshlayout-28*|versionedparcelable-28*|viewpager-28*|asynclayoutinflater-28*|collections-28*) continue ;;
  esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # framework-res.apk is API 29: leave out resources qualified for API 31 and later.
  cp -r "$dir/res" "$t/aar-res/$name"
  find "$t/aar-res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  res_args+=(-S "$t/aar-res/$name")
done

extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.telmelor.telmelor | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
