import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def t = project.build.directory, gen = new File("$t/generated-sources/r")
def h = new DefaultArtifactHandler('jar'); h.addedToClasspath = true
def all = new LinkedHashSet(project.artifacts), res = [], assets = [], libs = [:].withDefault { [] as Set }
def key = { String l -> l.split(' ')[1..2].join(' ') }
def pkg = { f -> (f.text =~ /package="([^"]+)"/)[0][1] }
def copyRes = { File src, File dst ->
  src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = src.toPath().relativize(f.toPath()).toString().replaceFirst(/^navigation/, 'xml'), o = new File(dst, rel)
    o.parentFile.mkdirs()
    if (!f.name.endsWith('.xml')) { o.bytes = f.bytes; return }
    def s = f.getText('UTF-8').replace('@navigation/', '@xml/')
    if (!rel.startsWith('values')) s = s.replace('"@id/', '"@+id/')
    else s = s.replace('<id ', '<item type="id" ').replace('</id>', '</item>').replaceAll(/(?s)<declare-styleable.*?<\/declare-styleable>/) { String b ->
      def seen = [] as Set
      b.replaceAll(/(?s)<attr\s[^>]*?name="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/) { m, n, e ->
        !seen.add(n) ? '' : n.startsWith('android:') ? m.replaceFirst(/\s+format="[^"]*"/, '') : m }
    }
    o.setText(s, 'UTF-8')
  }
  res << dst
}
copyRes(new File(project.basedir, 'src/main/res'), new File("$t/res/main"))
if (new File(project.basedir, 'src/main/assets').isDirectory()) assets << new File(project.basedir, 'src/main/assets')
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def d = new File("$t/aar/$a.groupId-$a.artifactId")
  new ZipFile(a.file).withCloseable { z -> z.entries().findAll { !it.directory }.each { e -> def f = new File(d, e.name); f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes } }
  ([new File(d, 'classes.jar')] + (new File(d, 'libs').listFiles() ?: [])).findAll { it.file }.each { j ->
    def x = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar', j.name, h); x.file = j; all << x
  }
  if (new File(d, 'res').isDirectory()) copyRes(new File(d, 'res'), new File("$t/res/$d.name"))
  if (new File(d, 'assets').isDirectory()) assets << new File(d, 'assets')
  def rt = new File(d, 'R.txt'); if (rt.file) libs[pkg(new File(d, 'AndroidManifest.xml'))].addAll(rt.readLines().collect(key))
}
project.setResolvedArtifacts(all)
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', "$project.basedir/src/main/AndroidManifest.xml",
  '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen, '--output-text-symbols', t, '-F', "$t/resources.ap_"]
res.each { cmd += ['-S', it] }
assets.each { cmd += ['-A', it] }
if (new ProcessBuilder(cmd*.toString()).inheritIO().start().waitFor()) throw new RuntimeException('aapt failed')
def sym = new File(t, 'R.txt').readLines().collectEntries { [(key(it)): it] }
def writeR = { String p, Collection lines ->
  def f = new File(gen, p.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
  f.text = "package $p;\npublic final class R {\n" + lines.groupBy { it.split(' ')[1] }.collect { ty, ls ->
    "public static final class $ty {\n" + ls.collect { def w = it.split(' ', 4); "public static final ${w[0]} ${w[2]} = ${w[3]};\n" }.join() + '}\n' }.join() + '}\n'
}
writeR(pkg(new File(project.basedir, 'src/main/AndroidManifest.xml')), sym.values() + sym.values().findAll { it.split(' ')[1] == 'xml' }.collect { it.replaceFirst(' xml ', ' navigation ') })
libs.each { p, ls -> writeR(p, ls.collect { sym[it] }.findAll()) }
project.addCompileSourceRoot(gen.path)
