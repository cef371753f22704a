#!/usr/bin/env python3
"""Prepares what the Maven build reads before it starts.

1. Fetches the libraries named in build/deps.txt (group:artifact:version:type, the whole closure, each
   without its own dependencies: androidx POMs name AARs as jars and pin exact ranges).
2. Puts every jar, and the classes.jar of every AAR, in target/libs/ (pom.xml names them with system scope).
3. Copies each AAR's res/ to target/aar-res/, rewritten where Debian's aapt 1 can't read a form.
4. Runs aapt on src/main/res and the AAR resources: R.java for the app and every AAR package, and
   target/resources.apk, the resource apk that Robolectric loads.
5. Writes the view binding classes for src/main/res/layout, as the Android build would.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
LIBS, AARRES, GEN = os.path.join(T, 'libs'), os.path.join(T, 'aar-res'), os.path.join(T, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.evsanor.gazette.android'
BINDING_PACKAGE = 'com.evsanor.pressreader.android.databinding'
ANDROID = '{http://schemas.android.com/apk/res/android}'


def deps(name='deps.txt'):
    for line in open(os.path.join(ROOT, 'build', name)):
        if line.strip() and not line.startswith('#'):
            yield tuple(line.strip().split(':'))


TEST_LIBS = os.path.join(T, 'test-libs')


def lib_name(g, a, v):
    return f'{g}.{a}-{v}.jar'


def fetch():
    """The libraries of deps.txt into target/libs; those of test-deps.txt (Robolectric's AARs, which Maven
    leaves off the test class path) into target/test-libs, classes only."""
    tests = list(deps('test-deps.txt'))
    listed = list(deps()) + tests
    dest = {(g, a): TEST_LIBS if (g, a, v, t) in tests else LIBS for g, a, v, t in listed}
    if all(os.path.exists(os.path.join(dest[g, a], lib_name(g, a, v))) for g, a, v, _ in listed):
        return
    d = os.path.join(T, 'deps')
    os.makedirs(d, exist_ok=True)
    body = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
        '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
        for g, a, v, t in listed)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local</groupId><artifactId>deps</artifactId><version>1</version>'
                f'<dependencies>{body}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:copy-dependencies',
                    '-Dmdep.prependGroupId=true', '-DoutputDirectory=' + os.path.join(d, 'files')], check=True)
    os.makedirs(LIBS, exist_ok=True)
    os.makedirs(TEST_LIBS, exist_ok=True)
    for g, a, v, t in listed:
        src = os.path.join(d, 'files', f'{g}.{a}-{v}.{t}')
        dst = os.path.join(dest[g, a], lib_name(g, a, v))
        if t == 'jar':
            shutil.copy(src, dst)
            continue
        with zipfile.ZipFile(src) as z:
            names = z.namelist()
            if 'classes.jar' in names:
                with open(dst, 'wb') as f:
                    f.write(z.read('classes.jar'))
            else:  # an AAR with resources only still gets an (empty) jar, so the pom's list holds
                zipfile.ZipFile(dst, 'w').close()
            if dest[g, a] == TEST_LIBS:
                continue
            res = os.path.join(AARRES, f'{g}.{a}')
            shutil.rmtree(res, ignore_errors=True)
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    out = os.path.join(res, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(z.read(n))
            package = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            if os.path.isdir(res):
                with open(os.path.join(res, 'package'), 'w') as f:
                    f.write(package)
                rewrite_res(os.path.join(res, 'res'))


# Platform attributes and values that API 29's framework-res.apk lacks; aapt links without them.
NEWER_ATTRS = re.compile(r'\s+android:(lStar|fontVariationSettings|windowLayoutInDisplayCutoutMode|'
                         r'textFontWeight|dialogCornerRadius|windowSplashScreen\w*|preferKeepClear|'
                         r'allowClickWhenDisabled|autoHandwritingEnabled|handwritingBoundsOffset\w*|'
                         r'accessibilityDataSensitive|requireDeviceUnlock|'
                         r'windowOptOutEdgeToEdgeEnforcement)="[^"]*"')
NEWER_ITEM = re.compile(r'\s*<item name="android:(lStar|fontVariationSettings|textFontWeight|dialogCornerRadius|'
                        r'windowSplashScreen\w*|windowLayoutInDisplayCutoutMode|preferKeepClear|'
                        r'windowOptOutEdgeToEdgeEnforcement)"[^>]*>[^<]*</item>')
NEWER_ATTR_DECL = re.compile(r'\s*<attr name="android:(lStar|fontVariationSettings|textFontWeight|'
                             r'dialogCornerRadius|preferKeepClear|windowSplashScreen\w*)"\s*/>')


def rewrite_res(res):
    macros = {}
    for dirpath, _, files in os.walk(res):
        for name in files:
            if name.endswith('.xml'):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                         open(os.path.join(dirpath, name), encoding='utf-8').read()))
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)\b', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    for dirpath, _, files in os.walk(res):
        for name in files:
            if not name.endswith('.xml'):
                continue
            p = os.path.join(dirpath, name)
            s = open(p, encoding='utf-8').read()
            o = s
            s = NEWER_ATTRS.sub('', s)
            s = NEWER_ITEM.sub('', s)
            # a styleable's entry for such an attribute becomes an attribute of the package named
            # android_X, so that the library's R keeps its styleable index field (Styleable_android_X)
            s = NEWER_ATTR_DECL.sub(lambda m: m.group(0).replace('"android:' + m.group(1) + '"',
                                    '"android_' + m.group(1) + '" format="reference|string|integer|boolean|color|float|dimension"'), s)
            s = re.sub(r'@android:color/system_\w+', '#ff808080', s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
            s = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', s)
            s = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            s = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            for _ in range(3):
                s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            if os.path.basename(dirpath).startswith('layout'):
                s = re.sub(r'"@id/', '"@+id/', s)
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)


def aapt():
    res_dirs = sorted(os.path.join(AARRES, d) for d in os.listdir(AARRES)) if os.path.isdir(AARRES) else []
    packages = sorted({open(os.path.join(d, 'package')).read() for d in res_dirs})
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', GEN, '-F', os.path.join(T, 'resources.apk'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', os.path.join(d, 'res')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    # The code names com.comscore.R.id.* and com.facebook.login.R.id.* as the app's own view ids; those
    # packages hold no resources of their own, so their R (every id of the app) is asked for by name.
    packages += ['com.comscore', 'com.facebook.login']
    cmd += ['--extra-packages', ':'.join(p for p in packages if p != APP_PACKAGE)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('aapt failed:\n' + '\n'.join(l for l in (r.stdout + r.stderr).splitlines() if 'error' in l.lower())[:20000])


def camel(s, upper=True):
    parts = [p for p in re.split(r'_', s) if p]
    out = ''.join(p[:1].upper() + p[1:] for p in parts)
    return out if upper else out[:1].lower() + out[1:]


VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def in_build():
    """The paths (relative to src/main/java) of the source files that build/excluded.txt leaves in."""
    src = os.path.join(ROOT, 'src/main/java')
    out = set()
    for p in (os.environ.get('EXCLUDED_LIST', os.path.join(ROOT, 'build', 'excluded.txt')),
              os.path.join(ROOT, 'build', 'excluded-kept.txt')):
        if os.path.exists(p):
            out |= {l.strip() for l in open(p) if l.strip() and not l.startswith('#')}
    return {os.path.relpath(os.path.join(d, n), src) for d, _, fs in os.walk(src) for n in fs} - out


BUILT = None


def view_class(tag):
    global BUILT
    if '.' in tag:
        # A view class of the app's own that is not in the build yet: the binding's field is a plain View.
        path = tag.replace('.', '/')
        if os.path.isdir(os.path.join(ROOT, 'src/main/java', os.path.dirname(path))):
            BUILT = BUILT if BUILT is not None else in_build()
            if path + '.kt' not in BUILT and path + '.java' not in BUILT:
                return 'android.view.View'
        return tag
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def bindings():
    layouts = os.path.join(ROOT, 'src/main/res/layout')
    out_dir = os.path.join(GEN, *BINDING_PACKAGE.split('.'))
    os.makedirs(out_dir, exist_ok=True)
    if not os.path.isdir(layouts):
        return
    for name in sorted(os.listdir(layouts)):
        if not name.endswith('.xml'):
            continue
        root = ET.parse(os.path.join(layouts, name)).getroot()
        if root.get('{http://schemas.android.com/tools}viewBindingIgnore') == 'true':
            continue
        merge = root.tag == 'merge'
        cls = camel(name[:-4]) + 'Binding'
        fields = []
        for el in root.iter():
            vid = el.get(ANDROID + 'id')
            if not vid:
                continue
            m = re.match(r'@\+?id/(\w+)', vid)
            if not m or el.tag in ('requestFocus', 'merge'):
                continue
            if el.tag == 'include':
                inc = el.get('layout').split('/')[-1]
                fields.append((camel(inc) + 'Binding', camel(m.group(1), False), m.group(1), True))
            else:
                fields.append((view_class(el.tag), camel(m.group(1), False), m.group(1), False))
        root_type = 'android.view.View' if merge else view_class(root.tag)
        lines = [f'package {BINDING_PACKAGE};', '',
                 '// Made by build/prepare.py from res/layout/' + name + ', as the Android build makes view bindings.',
                 'public final class ' + cls + ' implements androidx.viewbinding.ViewBinding {',
                 f'    private final {root_type} bindingRoot;']
        seen = set()
        uniq = []
        for f in fields:
            if f[1] not in seen:
                seen.add(f[1])
                uniq.append(f)
        for t, fname, _, _ in uniq:
            lines.append(f'    public final {t} {fname};')
        lines.append(f'    private {cls}({root_type} bindingRoot' + ''.join(f', {t} {f}' for t, f, _, _ in uniq) + ') {')
        lines.append('        this.bindingRoot = bindingRoot;')
        for _, fname, _, _ in uniq:
            lines.append(f'        this.{fname} = {fname};')
        lines += ['    }', f'    @Override public {root_type} getRoot() {{ return bindingRoot; }}',
                  ]
        if merge:  # a <merge> layout inflates into its parent, which becomes the binding's root
            lines += [f'    public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {{',
                      f'        inflater.inflate({APP_PACKAGE}.R.layout.{name[:-4]}, parent);',
                      '        return bind(parent);', '    }']
        else:
            lines += [f'    public static {cls} inflate(android.view.LayoutInflater inflater) {{ return inflate(inflater, null, false); }}',
                      f'    public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{',
                      f'        android.view.View root = inflater.inflate({APP_PACKAGE}.R.layout.{name[:-4]}, parent, false);',
                      '        if (attachToParent) parent.addView(root);',
                      '        return bind(root);', '    }']
        lines += [f'    public static {cls} bind(android.view.View bindingRootView) {{']
        args = []
        for t, fname, rid, include in uniq:
            if include:
                lines.append(f'        {t} {fname} = {t}.bind(bindingRootView.findViewById({APP_PACKAGE}.R.id.{rid}));')
            else:
                lines.append(f'        {t} {fname} = bindingRootView.findViewById({APP_PACKAGE}.R.id.{rid});')
            args.append(fname)
        lines.append(f'        return new {cls}(({root_type}) bindingRootView' + ''.join(', ' + a for a in args) + ');')
        lines += ['    }', '}', '']
        with open(os.path.join(out_dir, cls + '.java'), 'w') as f:
            f.write('\n'.join(lines))


if __name__ == '__main__':
    fetch()
    aapt()
    bindings()
