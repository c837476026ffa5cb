// Build step run by gmavenplus (generate-sources): puts each AAR's classes.jar on the classpath, compiles the
// app's and the AARs' resources with Debian's aapt into target/helpline.ap_, generates the libraries' R classes,
// pins the ids of the committed R.java with a public.xml, and merges the AAR manifests for Robolectric.
import groovy.ant.AntBuilder
import groovy.xml.XmlNodePrinter
import groovy.xml.XmlParser
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def ant = new AntBuilder()
def resDirs = []
def packages = []
def libManifests = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
        dir.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/(<attr [^>]*name="android:[^"]+")\s+format="[^"]*"/, '$1')
                        .replaceAll(/<attr format="[^"]*" (name="android:)/, '<attr $1')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) ant.jar(destfile: classes, whenmanifestonly: 'create')
    a.file = classes
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.extension = 'jar'
    a.artifactHandler = handler
    def manifest = new File(dir, 'AndroidManifest.xml')
    packages << new XmlParser(false, false).parse(manifest).attribute('package')
    libManifests << manifest
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
}

// The app's resources, with every @+id declared up front and the committed R.java's ids pinned
def appRes = new File(target, 'app-res')
ant.delete(dir: appRes)
ant.copy(todir: appRes) { fileset(dir: "${project.basedir}/src/main/res") }
def ids = new TreeSet()
([appRes] + resDirs).each { d -> d.eachFileRecurse { f -> if (f.name.endsWith('.xml')) (f.text =~ /@\+id\/(\w+)/).each { ids << it[1] } } }
new File(appRes, 'values/ids_all.xml').text = '<resources>\n' + ids.collect { "<item type=\"id\" name=\"$it\"/>" }.join('\n') + '\n</resources>\n'

def present = [id: ids.collectEntries { [it, it] }]
appRes.eachDir { d ->
    def type = d.name.split('-')[0]
    d.eachFile { f ->
        if (type == 'values') {
            new XmlParser(false, false).parse(f).children().each { n ->
                def t = n.attribute('type') ?: [('string-array'): 'array', ('integer-array'): 'array'].get(n.name(), n.name())
                def name = n.attribute('name')
                if (name) present.get(t, [:])[name.replace('.', '_')] = name
            }
        } else {
            def name = f.name.replaceAll(/\..*$/, '')
            present.get(type, [:])[name] = name
        }
    }
}
def publics = []
def type = null
new File("${project.basedir}/src/main/java/com/example/helpline/R.java").eachLine { line ->
    def c = line =~ /class (\w+) \{/
    if (c.find()) type = c.group(1)
    def m = line =~ /int (\w+) = (\d+);/
    if (m.find() && present[type]?.containsKey(m.group(1))) {
        publics << "<public type=\"$type\" name=\"${present[type][m.group(1)]}\" id=\"0x${Integer.toHexString(m.group(2) as int)}\"/>"
    }
}
new File(appRes, 'values/public.xml').text = '<resources>\n' + publics.join('\n') + '\n</resources>\n'

// Merged manifest: the app's, with the AARs' permissions and application components
def appManifest = new File("${project.basedir}/src/main/AndroidManifest.xml")
def merged = new XmlParser(false, false).parse(appManifest)
def application = merged.application[0]
merged.attributes()['xmlns:tools'] = 'http://schemas.android.com/tools'
libManifests.each { mf ->
    def lib = new XmlParser(false, false).parse(new StringReader(mf.text.replace('${applicationId}', 'com.example.helpline')))
    lib.'uses-permission'.each { merged.append(it) }
    lib.application.each { app ->
        app.children().each { c ->
            def same = application.children().find { it.name() == c.name() && it.attribute('android:name') == c.attribute('android:name') }
            if (same) c.children().each { same.append(it) } else application.append(c)
        }
    }
}
def mergedFile = new File(target, 'AndroidManifest.xml')
mergedFile.withPrintWriter { w -> def p = new XmlNodePrinter(w); p.preserveWhitespace = true; p.print(merged) }

def gen = new File(project.properties['aapt.gen'])
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', mergedFile.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', appRes.path] +
        resDirs.collectMany { ['-S', it.path] } +
        ['-J', gen.path, '--extra-packages', packages.unique().join(':'), '-F', new File(target, 'helpline.ap_').path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")
new File(gen, 'com/example/helpline/R.java').delete()

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${new File(target, 'helpline.ap_').path}\n" +
        "android_merged_manifest=${mergedFile.path}\nandroid_custom_package=com.example.helpline\n"
