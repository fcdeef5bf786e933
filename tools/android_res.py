#!/usr/bin/env python3
"""Android resources without Gradle or an Android SDK, for a Maven build (exec-maven-plugin, generate-sources).

usage: android_res.py <project basedir> [pkg:pkg:...]   (packages that get a full R besides the manifest's)

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}-files and puts the classes of
   each classes.jar (and libs/*.jar) into target/classes resp. target/test-classes, so that they are on Maven's
   compile and test class paths.
2. Makes the AARs' res/ digestible for aapt v1 (which Debian ships, with an API 29 framework-res.apk):
   aapt2-only syntax and attributes newer than the framework are rewritten (see fix_res()).
3. Merges the libraries' manifest entries into the app's manifest (target/aapt/AndroidManifest.xml) and runs aapt
   v1 once over src/main/res + all AAR res/ dirs (overlays, app first): the resources apk
   target/aapt/resources.ap_ and, in target/generated-sources/aapt, a full R.java for the app package and for the
   packages named on the command line, and for every other library a R.java with just the symbols of its R.txt
   (same ids everywhere).
4. Writes com/android/tools/test_config.properties (Robolectric's binary-resources config) into
   target/generated-test-resources/aapt.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
EXTRA_APP_PKGS = [p for a in sys.argv[2:] for p in a.split(':') if p]
T = os.path.join(BASE, 'target')
FW = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
AAPT = os.environ.get('AAPT', 'aapt')


def die(msg):
    print('android_res.py: ' + msg, file=sys.stderr)
    sys.exit(1)


if not shutil.which(AAPT) or not os.path.isfile(FW):
    die(f'{AAPT} or {FW} missing: run  bash .ci/setup-android.sh  (apt-get install aapt android-framework-res)')


# ---------------------------------------------------------------- 1. AARs
def extract(kind, classes_out):
    """target/aar/<kind>-files/*.aar -> target/aar/<kind>/<name>/ ; classes -> classes_out. Returns lib dirs."""
    src, dst = os.path.join(T, 'aar', kind + '-files'), os.path.join(T, 'aar', kind)
    shutil.rmtree(dst, ignore_errors=True)
    os.makedirs(classes_out, exist_ok=True)
    libs = []
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        if not f.endswith('.aar'):
            continue
        d = os.path.join(dst, f[:-4])
        with zipfile.ZipFile(os.path.join(src, f)) as z:
            z.extractall(d)
        jars = [os.path.join(d, 'classes.jar')]
        if os.path.isdir(os.path.join(d, 'libs')):
            jars += [os.path.join(d, 'libs', j) for j in sorted(os.listdir(os.path.join(d, 'libs'))) if j.endswith('.jar')]
        for j in jars:
            if os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    # keep META-INF/*.kotlin_module: kotlinc needs them to see top-level/extension functions
                    z.extractall(classes_out)
        libs.append(d)
    return libs


# start from empty class dirs: stale app classes of an earlier build (Hilt's hilt_aggregated_deps,
# processedrootsentinel, ...) would be seen by kapt on the class path and break the next build
for d in ('classes', 'test-classes'):
    shutil.rmtree(os.path.join(T, d), ignore_errors=True)
main_libs = extract('main', os.path.join(T, 'classes'))
extract('test', os.path.join(T, 'test-classes'))


def manifest_package(path):
    m = re.search(r'\bpackage="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


# ---------------------------------------------------------------- 2. make AAR res/ digestible for aapt v1
def framework_attrs():
    out = subprocess.run([AAPT, 'dump', 'resources', FW], capture_output=True, text=True, check=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):', out))


FW_ATTRS = framework_attrs()
FW_API = int(re.search(r"versionCode='(\d+)'", subprocess.run([AAPT, 'dump', 'badging', FW], capture_output=True,
                                                              text=True).stdout).group(1))
fixes = {}


def sub(pattern, repl, s, what, flags=0):
    s2, n = re.subn(pattern, repl, s, flags=flags)
    if n and s2 != s:
        fixes[what] = fixes.get(what, 0) + n
    return s2


def note(what):
    fixes[what] = fixes.get(what, 0) + 1


def fix_res(res_dir):
    # resource dirs for platform versions newer than the framework (-v31 ...) use resources it lacks: drop them
    # (the base variants are used instead, also when Robolectric runs a newer SDK)
    for qd in os.listdir(res_dir):
        m = re.search(r'-v(\d+)(-|$)', qd)
        if m and int(m.group(1)) > FW_API:
            shutil.rmtree(os.path.join(res_dir, qd))
            note(f'dropped res/*-v{m.group(1)}')
    xmls = [os.path.join(r, f) for r, _, fs in os.walk(res_dir) for f in fs if f.endswith('.xml')]
    texts = {p: open(p, encoding='utf-8').read() for p in xmls}
    # aapt2 <macro name="m">value</macro> (material >= 1.8): inline every @macro/m, drop the definitions
    macros = {}
    for p, s in texts.items():
        for name, val in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', s, flags=re.S):
            macros[name] = val.strip()
    for p, s in texts.items():
        orig = s
        if macros:
            s = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
            for _ in range(5):  # macros may refer to macros
                s2 = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
                if s2 == s:
                    break
                s = s2
        # <dimen name="x">30%</dimen>: aapt v1 allows no fraction in <dimen>
        s = sub(r'<dimen name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>',
                r'<item name="\1" type="dimen" format="fraction">\2</item>', s, '<dimen>N%</dimen> -> fraction item')
        # <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
        s = sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s, '<id/> -> <item type="id"/>')
        s = sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s, '<id/> -> <item type="id"/>')

        # <attr format=".." name="android:x"/> in a declare-styleable: aapt v1 takes it for a redefinition
        s = sub(r'<attr format="[^"]*" name="android:([^"]+)"\s*/>', r'<attr name="android:\1"/>', s,
                'format dropped from <attr name="android:..."/>')
        s = sub(r'<attr name="android:([^"]+)" format="[^"]*"\s*/>', r'<attr name="android:\1"/>', s,
                'format dropped from <attr name="android:..."/>')

        # android: attributes newer than the API 29 framework-res.apk (android:lStar, ...):
        def styleable_attr(m):
            n = m.group(1)
            if n in FW_ATTRS:
                return m.group(0)
            note('styleable android:' + n)
            # keep the R.styleable.X_android_<n> index field the library's classes read: a local attr gives it
            return f'<attr name="android_{n}" format="float|integer|boolean|color|dimension|string|reference"/>'
        s = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', styleable_attr, s)

        def style_item(m):
            if m.group(1) in FW_ATTRS:
                return m.group(0)
            note('style item android:' + m.group(1))
            return ''
        s = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>', style_item, s)

        def xml_attr(m):
            if m.group(1) in FW_ATTRS:
                return m.group(0)
            note('xml attribute android:' + m.group(1))
            return ''
        s = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', xml_attr, s)
        if s != orig:
            open(p, 'w', encoding='utf-8').write(s)
    # @id/x used before (or without) any @+id/x: aapt2 accepts it, aapt v1 wants the id declared first
    ids, declared = set(), set()
    for p in xmls:
        s = open(p, encoding='utf-8').read()
        ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', s))
        declared.update(re.findall(r'<item type="id" name="([^"]+)"', s))
        declared.update(re.findall(r'<item name="([^"]+)" type="id"', s))
    ids -= declared
    if ids:
        os.makedirs(os.path.join(res_dir, 'values'), exist_ok=True)
        note(f'{len(ids)} ids declared in values/aapt1-ids.xml of {os.path.basename(os.path.dirname(res_dir))}')
        with open(os.path.join(res_dir, 'values', 'aapt1-ids.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                    ''.join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
    if macros:
        note(f'{len(macros)} <macro>s inlined in {os.path.basename(os.path.dirname(res_dir))}')


res_dirs = []
for d in main_libs:
    r = os.path.join(d, 'res')
    if os.path.isdir(r) and os.listdir(r):
        fix_res(r)
        res_dirs.append(r)

# ---------------------------------------------------------------- 3. manifest merge + aapt
ANDROID, TOOLS = 'http://schemas.android.com/apk/res/android', 'http://schemas.android.com/tools'
ET.register_namespace('android', ANDROID)
NAME = f'{{{ANDROID}}}name'


def merge_manifests(app_manifest, lib_manifests, dest):
    """A small manifest merger: the libraries' permissions and <application> components (providers such as
    androidx.startup's InitializationProvider with every library's <meta-data>, services, receivers, activities)
    are added to the app's manifest; ${applicationId} is replaced, tools:* and too-new android:* attributes go."""
    root = ET.parse(app_manifest).getroot()
    app_pkg = root.get('package')
    app = root.find('application')
    if app is None:
        app = ET.SubElement(root, 'application')

    def clean(e):
        for el in e.iter():
            for k in list(el.attrib):
                if k.startswith(f'{{{TOOLS}}}') or (k.startswith(f'{{{ANDROID}}}') and k[len(ANDROID) + 2:] not in FW_ATTRS):
                    del el.attrib[k]
        return e

    def find(parent, tag, name):
        return next((c for c in parent.findall(tag) if c.get(NAME) == name), None)

    for lm in lib_manifests:
        if not os.path.isfile(lm):
            continue
        lroot = ET.fromstring(open(lm, encoding='utf-8').read().replace('${applicationId}', app_pkg))
        for c in lroot:
            if c.tag in ('uses-permission', 'permission', 'uses-feature') and find(root, c.tag, c.get(NAME)) is None:
                root.insert(list(root).index(app), clean(c))
        lapp = lroot.find('application')
        if lapp is None:
            continue
        for k, v in lapp.attrib.items():
            if k.startswith(f'{{{ANDROID}}}') and k not in app.attrib:
                app.set(k, v)
        for c in lapp:
            if c.get(f'{{{TOOLS}}}node') == 'remove':
                continue
            have = find(app, c.tag, c.get(NAME))
            if have is None:
                app.append(clean(c))
            else:  # e.g. InitializationProvider: union of the <meta-data> children
                for m in c.findall('meta-data'):
                    if find(have, 'meta-data', m.get(NAME)) is None:
                        have.append(clean(m))
    clean(root)
    ET.ElementTree(root).write(dest, encoding='utf-8', xml_declaration=True)


# ---------------------------------------------------------------- 3. aapt
gen, out = os.path.join(T, 'generated-sources', 'aapt'), os.path.join(T, 'aapt')
shutil.rmtree(gen, ignore_errors=True)
shutil.rmtree(out, ignore_errors=True)
os.makedirs(gen)
assets = os.path.join(out, 'assets')
os.makedirs(assets)
for a in [os.path.join(BASE, 'src', 'main', 'assets')] + [os.path.join(d, 'assets') for d in main_libs]:
    if os.path.isdir(a):
        shutil.copytree(a, assets, dirs_exist_ok=True)
manifest = os.path.join(out, 'AndroidManifest.xml')
merge_manifests(os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
                [os.path.join(d, 'AndroidManifest.xml') for d in main_libs], manifest)
app_pkg = manifest_package(manifest)
extra = sorted(set(EXTRA_APP_PKGS) - {app_pkg})
apk = os.path.join(out, 'resources.ap_')
cmd = [AAPT, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', manifest, '-S', os.path.join(BASE, 'src', 'main', 'res')]
for r in res_dirs:
    cmd += ['-S', r]
cmd += ['-A', assets, '-I', FW, '-J', gen, '-F', apk]
if extra:
    cmd += ['--extra-packages', ':'.join(extra)]   # app packages besides the manifest's: full R each
r = subprocess.run(cmd)
if r.returncode:
    die('aapt failed: ' + ' '.join(cmd))


# Library R classes: only the symbols of each AAR's R.txt, with the final ids of the app's R
# (aapt's --extra-packages would give every library the full R: 140 MB of Java for material & co)
def parse_r(path):
    src = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    fields, cls = {}, None
    for m in re.finditer(r'public static final class (\w+)|public static final int(\[\])? (\w+)\s*=\s*([^;]+);', src):
        if m.group(1):
            cls = m.group(1)
        else:
            fields[(cls, m.group(3))] = (bool(m.group(2)), ' '.join(m.group(4).split()))
    return fields


app_r = parse_r(os.path.join(gen, *app_pkg.split('.'), 'R.java'))
missing = 0
for d in main_libs:
    pkg, rtxt = manifest_package(os.path.join(d, 'AndroidManifest.xml')), os.path.join(d, 'R.txt')
    if not pkg or pkg == app_pkg or pkg in extra or not os.path.isfile(rtxt):
        continue
    by_type = {}
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split()
        if len(parts) < 3:
            continue
        key = (parts[1], parts[2])
        if key in app_r:
            by_type.setdefault(parts[1], {})[parts[2]] = app_r[key]
        else:  # symbol of an older dependency version or of a dropped -v31+ dir: keep the field, id 0
            by_type.setdefault(parts[1], {})[parts[2]] = (parts[0] == 'int[]', '{}' if parts[0] == 'int[]' else '0')
            missing += 1
    rdir = os.path.join(gen, *pkg.split('.'))
    os.makedirs(rdir, exist_ok=True)
    with open(os.path.join(rdir, 'R.java'), 'w', encoding='utf-8') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n')
        for t in sorted(by_type):
            f.write(f'    public static final class {t} {{\n')
            for n, (arr, v) in sorted(by_type[t].items()):
                f.write(f'        public static final int{"[]" if arr else ""} {n} = {v};\n')
            f.write('    }\n')
        f.write('}\n')
if missing:
    note(f'{missing} library R.txt symbols without a resource here (given id 0)')

# ---------------------------------------------------------------- 4. Robolectric config
cfg = os.path.join(T, 'generated-test-resources', 'aapt', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n'
            f'android_merged_assets={assets}\nandroid_custom_package={app_pkg}\n')
for k in sorted(fixes):
    print(f'android_res.py: aapt1 fix: {k}' + (f' (x{fixes[k]})' if fixes[k] > 1 else ''))
n_r = sum(1 for r, _, fs in os.walk(gen) for f in fs if f == 'R.java')
print(f'android_res.py: {len(res_dirs)} AAR res dirs, R.java for {n_r} packages, {os.path.getsize(apk)} byte {apk}')
