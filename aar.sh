# Run by Maven: AARs onto the class path, R from aapt.
set -e
cd target
rm -rf aarx gen && mkdir aarx gen
for a in dependency/*.aar; do
  d=aarx/$(basename $a .aar)
  unzip -q $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] || continue
  sed -i 's/<id name=/<item type="id" name=/g' $d/res/values*/*.xml 2>/dev/null || true
  res="$res -S $d/res" pkgs="$pkgs:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --extra-packages ${pkgs#:} -J gen -F app.ap_
javac -d classes $(find gen -name R.java)
