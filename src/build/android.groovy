// Run by gmavenplus in generate-sources (bindings: project, log).
// 1. Unpacks every resolved AAR to target/aar/ and points it at its classes.jar (jars under libs/ join the class path).
// 2. Copies each library's res with the rewrites a-g of shared/ANDROID-BUILD.md, then runs Debian's aapt
//    (app res first, libraries dependents first, as ordered in pom.xml) into target/resources.ap_ and net.dalrevio.R.
// 3. Writes a tiny R per library package (nested classes extend net.dalrevio.R's) and Robolectric's test_config.properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir, t = new File(project.build.directory), app = 'net.dalrevio'
def jar = new DefaultArtifactHandler('jar'); jar.addedToClasspath = true; jar.language = 'java'
def libs = [], extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def d = new File(t, "aar/${a.groupId}-${a.artifactId}-${a.version}")
  if (!new File(d, 'classes.jar').exists()) {
    new ZipFile(a.file).withCloseable { z -> z.entries().findAll { !it.directory }.each { e ->
      def f = new File(d, e.name); f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes } }
  }
  a.file = new File(d, 'classes.jar'); a.artifactHandler = jar
  new File(d, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
    def x = new DefaultArtifact(a.groupId, "${a.artifactId}-${j.name - '.jar'}", a.version, a.scope, 'jar', null, jar)
    x.file = j; x.resolved = true; extra << x }
  libs << d
}
project.resolvedArtifacts = new LinkedHashSet(project.artifacts + extra)

// Library resources, rewritten for aapt v1 (API 29).
def ids = new TreeSet(), resDirs = []
libs.each { d ->
  def res = new File(d, 'res'), out = new File(d, 'res-aapt')
  if (!res.list()) return
  out.deleteDir(); resDirs << out
  def macros = [:]
  res.eachFileRecurse { f -> if (f.name.endsWith('.xml'))
    (f.getText('UTF-8') =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() } }
  res.eachDir { dir ->
    def v = dir.name =~ /-v(\d+)/
    if (v.find() && v.group(1).toInteger() >= 30) return                                   // d
    dir.eachFile { f ->
      def o = new File(out, "${dir.name}/${f.name}"); o.parentFile.mkdirs()
      if (!f.name.endsWith('.xml')) { o.bytes = f.bytes; return }
      def s = f.getText('UTF-8')
      s.findAll(/@\+?id\/([\w.]+)/) { all, n -> ids << n }                                  // e
      s = s.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')                          // c
      while (s.contains('@macro/')) s = s.replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] }
      s = s.replaceAll(/<id(\s)/, '<item type="id"$1').replace('</id>', '</item>')             // a
        .replaceAll(/<attr format="[^"]*" (name="android:)/, '<attr $1')                          // b
        .replaceAll(/<dimen name="([^"]+)">([-\d.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>') // f
        .replaceAll(/\s*android:lStar="[^"]*"/, '').replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '') // g
      o.setText(s, 'UTF-8')
    }
  }
}
new File(base, 'src/main/res').eachFileRecurse { f ->                                    // e, for the app's forward @id too
  if (f.name.endsWith('.xml')) f.getText('UTF-8').findAll(/@\+?id\/([\w.]+)/) { all, n -> ids << n } }
def idDir = new File(t, 'aapt-ids'), idXml = new File(idDir, 'values/ids.xml')
idXml.parentFile.mkdirs()
idXml.text = "<resources>\n${ids.collect { "<item type=\"id\" name=\"$it\"/>" }.join('\n')}\n</resources>\n"

def gen = new File(t, 'generated-sources/r'); gen.deleteDir(); gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
  '-M', "$base/src/main/AndroidManifest.xml", '-I', '/usr/share/android-framework-res/framework-res.apk',
  '-J', gen.path, '-F', "$t/resources.ap_", '-S', "$base/src/main/res"] +
  resDirs.collectMany { ['-S', it.path] } + ['-S', idDir.path, '--custom-package', app]
def p = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
def msg = p.inputStream.getText('UTF-8')
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n$msg")

// net.dalrevio.R: nested classes non-final; android:lStar (0x01010647) put back into ColorStateListItem (g).
def rf = new File(gen, 'net/dalrevio/R.java'), r = rf.getText('UTF-8').replace('public static final class', 'public static class')
def m = r =~ /ColorStateListItem = \{([^}]*)\}/
if (m.find()) {
  def attrs = m.group(1).split(',')*.trim().findAll(), pos = attrs.findIndexOf { Long.decode(it) > 0x01010647 }
  if (pos < 0) pos = attrs.size()
  attrs.add(pos, '0x01010647')
  r = r.replaceAll(/(ColorStateListItem_\w+ = )(\d+);/) { all, k, n -> n.toInteger() >= pos ? "$k${n.toInteger() + 1};" : all }
  r = r.replace(m.group(0), "ColorStateListItem = { ${attrs.join(', ')} };\n        public static final int ColorStateListItem_android_lStar = $pos")
}
rf.setText(r, 'UTF-8')

// A tiny R for each library package.
def nested = r.findAll(/public static class (\w+)/) { all, n -> n }
libs.findAll { new File(it, 'R.txt').length() > 0 }
  .collect { (new File(it, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1] }.unique().minus(app).each { pkg ->
  def f = new File(gen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
  f.text = "package $pkg;\npublic final class R {\n${nested.collect { "  public static final class $it extends ${app}.R.$it {}" }.join('\n')}\n}\n"
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot("$base/stubs")

def tc = new File(t, 'test-classes/com/android/tools/test_config.properties'); tc.parentFile.mkdirs()
tc.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').absolutePath}\n" +
  "android_resource_apk=${new File(t, 'resources.ap_').absolutePath}\nandroid_custom_package=$app\n"
