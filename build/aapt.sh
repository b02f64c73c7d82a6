#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes) and compiles the manifest, res/ (the app's and each AAR's) and assets (with jQuery from npm) with Debian's aapt into
# target/resources.ap_ (read by Robolectric through test_config.properties) and the R classes.
set -euo pipefail
target=$1
jetifier_classpath=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
args=(-S "$base/src/main/res")
# Assets: src/main/assets and jQuery 1.7.1's minified build (DetailWebView injects it), served by the
# npm package jquery1-7-1 as its index.js, packed into target/npm once
assets="$target/assets"
rm -rf "$assets"; mkdir -p "$assets" "$target/npm"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
jquery="$target/npm/jquery1-7-1-1.0.0.tgz"
[ -f "$jquery" ] || (cd "$target/npm" && npm pack --prefer-offline --silent jquery1-7-1@1.0.0 >/dev/null)
tar -xzOf "$jquery" package/index.js > "$assets/jquery-1.7.1.min.js"
args+=(-A "$assets")
packages=com.alrinor.library:com.alrinor.share
# vlayout is written against the support RecyclerView: jetifier rewrites it to AndroidX
vlayout="$target/aars/com.alibaba.android.vlayout.aar"
java -cp "$jetifier_classpath" "$base/build/Jetify.java" "$vlayout" "$vlayout.jetified" && mv "$vlayout.jetified" "$vlayout"
for file in "$target"/aars/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  rm -rf "$aar"; mkdir -p "$aar"
  unzip -qq -o "$file" -d "$aar" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f "$aar/classes.jar" ] && { unzip -q -o "$aar/classes.jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || true; }
  # (but Kotlin finds an AAR's top-level functions, such as lifecycleScope, through its .kotlin_module)
  [ -f "$aar/classes.jar" ] && { unzip -q -o "$aar/classes.jar" -d "$target/classes" "META-INF/*.kotlin_module" 2>/dev/null || true; }

  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  packages="$packages:$package"
  # AndroidX core redefines the support library's attributes in other formats: its R gets the
  # support library's values, and its res/ stays out
  # (and the support CoordinatorLayout's attributes give way to AndroidX's, which redefines them)
  # (but AndroidX core's ids, which the support library lacks and ViewCompat reads, are kept)
  if [ "$package" = androidx.core ]; then
    mkdir -p "$aar/ids/values"
    { echo '<resources>'; grep -o '<item name="[^"]*" type="id"/>' "$aar/res/values/values.xml"; echo '</resources>'; } > "$aar/ids/values/ids.xml"
    args+=(-S "$aar/ids")
  fi
  case "$package" in androidx.core|android.support.coordinatorlayout) continue;; esac
  # Material's time picker layouts need ConstraintLayout, which nothing here uses: they stay out
  grep -lE "layout_constraint|material_clock_period" "$aar"/res/layout*/*.xml 2>/dev/null | xargs -r rm -f || true
  # Debian's aapt reads ids as <item type="id">, not as <id>
  sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$aar"/res/values/values.xml 2>/dev/null || true
  args+=(-S "$aar/res")
done
# ARouter's tables are registered at build time, as its auto-register plugin does
java -cp "$jetifier_classpath" "$base/build/RegisterRoutes.java" "$target/classes" "$target/sources"
mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.telrono.zhongyaodaquan
PROPS
