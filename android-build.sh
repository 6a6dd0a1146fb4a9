#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs in target/aars onto the class path,
# makes R for the app and every library with Debian's aapt, and builds native-lib for this JVM.
# Arguments: framework-res.apk, java.home, video server address.
set -e
T=target
rm -rf $T/aar $T/gen
mkdir -p $T/aar $T/gen $T/classes $T/lib $T/assets
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes -x 'META-INF/*'
  done
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -d "$d/res" ]; then
    # aapt v1 reads no <id name="x"/> shorthand
    sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values*/*.xml 2>/dev/null || true
    S="$S -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res $S \
  -J $T/gen --extra-packages "${P#:}" -F $T/resources.ap_
gcc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" "-DVIDEO_SERVER=\"$3\"" \
  -o $T/lib/libnative-lib.so src/main/cpp/native-lib.c
