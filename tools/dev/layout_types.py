#!/usr/bin/env python3
"""Gives the generated layouts' plain <View> elements (and framework views the code uses as one of the app's own
subclasses) the type the code uses them as: a view the code looks up as
findViewById<T>(R.id.x), casts to (T), or assigns to a field/variable of type T becomes a <T>; a container the code
adds fragments to (add/replace/addFragment...(R.id.x, ...)) becomes a FrameLayout. Run from the repository root."""
import os, re, glob, collections

SRC = ['src/main/java', 'stubs']
PLAIN = ('android.widget.', 'android.view.', 'android.webkit.')
files = [f for r in SRC for f in glob.glob(r + '/**/*.*', recursive=True) if f.endswith(('.java', '.kt'))]
types = collections.defaultdict(collections.Counter)
containers = set()

WIDGETS = {'TextView', 'ImageView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'RadioGroup', 'Switch', 'Spinner',
           'ProgressBar', 'SeekBar', 'ListView', 'GridView', 'ScrollView', 'HorizontalScrollView', 'LinearLayout',
           'RelativeLayout', 'FrameLayout', 'TableLayout', 'TableRow', 'ImageButton', 'ToggleButton', 'RatingBar',
           'ViewFlipper', 'ViewSwitcher', 'ExpandableListView', 'AutoCompleteTextView', 'CheckedTextView', 'Chronometer',
           'DatePicker', 'TimePicker', 'NumberPicker', 'CalendarView', 'VideoView', 'Toolbar', 'Space', 'SearchView',
           'TextSwitcher', 'ImageSwitcher', 'MultiAutoCompleteTextView'}
VIEW_PKG = {'ViewStub', 'SurfaceView', 'TextureView'}

for f in files:
    text = open(f, encoding='utf-8', errors='replace').read()
    if 'R.id.' not in text:
        continue
    imports = {m.group(2): m.group(1) + m.group(2) for m in re.finditer(r'^import\s+([\w.]+\.)(\w+)\s*;?\s*$', text, re.M)}
    decl = {}
    for m in re.finditer(r'(?:lateinit\s+)?(?:var|val)\s+(\w+)\s*:\s*([\w.]+)', text):
        decl.setdefault(m.group(1), m.group(2))
    for m in re.finditer(r'(?:public|private|protected|final|static|\s)\s*([A-Z][\w.]*)(?:<[^>]*>)?\s+(\w+)\s*[;=]', text):
        decl.setdefault(m.group(2), m.group(1))
    found = []
    for m in re.finditer(r'findViewById(?:Safe)?<([\w.]+)>\(\s*R\.id\.(\w+)', text):
        found.append((m.group(2), m.group(1)))
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()]+\.)?findViewById(?:Safe)?\(\s*R\.id\.(\w+)', text):
        found.append((m.group(2), m.group(1)))
    for m in re.finditer(r'(\w+)\s*=\s*(?:[\w.()!?]+\.)?findViewById(?:Safe)?\(\s*R\.id\.(\w+)\s*\)\s*(?!as)', text):
        if m.group(1) in decl:
            found.append((m.group(2), decl[m.group(1)]))
    for m in re.finditer(r'findViewById(?:Safe)?\(\s*R\.id\.(\w+)\s*\)\s*as\??\s*([\w.]+)', text):
        found.append((m.group(1), m.group(2)))
    for idn, t in found:
        simple = t.split('.')[-1]
        if simple in ('View', 'T', 'V', 'Any'):
            continue
        if simple == 'ViewGroup':
            t = 'FrameLayout'
        if '.' in t:
            fq = t
        elif t in imports:
            fq = imports[t]
        elif t in WIDGETS:
            fq = 'android.widget.' + t
        elif t in VIEW_PKG:
            fq = 'android.view.' + t
        else:
            continue
        types[idn][fq] += 1
    for m in re.finditer(r'\b(?:add|replace|addFragment\w*|registerFragment)\s*\(\s*(?:[^,()]*,\s*)?R\.id\.(\w+)', text):
        containers.add(m.group(1))

import subprocess
cp = 'target/classes:' + open(os.environ.get('CPFILE', '/tmp/testcp.txt')).read().strip()
names = sorted({fq for c in types.values() for fq in c})
out = subprocess.run(['javap', '-cp', cp] + names, capture_output=True, text=True).stdout
ok = set()
for m in re.finditer(r'^(?:public |final |protected )*(abstract class|interface|class) ([\w.$]+)', out, re.M):
    if m.group(1) == 'class':
        ok.add(m.group(2))
for idn in list(types):
    for fq in list(types[idn]):
        if fq not in ok:
            del types[idn][fq]
    if not types[idn]:
        del types[idn]

changed = 0
for f in glob.glob('src/main/res/layout*/*.xml'):
    s = open(f).read()
    def fix(m):
        global changed
        idn = m.group(2)
        if idn in types:
            fq = types[idn].most_common(1)[0][0]
            tag = fq[len('android.widget.'):] if fq.startswith('android.widget.') else fq[len('android.view.'):] if fq.startswith('android.view.') else fq
        elif idn in containers:
            tag = 'FrameLayout'
        else:
            return m.group(0)
        changed += 1
        return '<' + tag + m.group(1)
    n = re.sub(r'<View(\s+android:id="@\+id/(\w+)")', fix, s)
    def custom(m):
        # a framework view the code uses as its own subclass (one such class for that id)
        global changed
        own = [fq for fq in types.get(m.group(3), {}) if not fq.startswith(('android.', 'androidx.', 'com.google.'))]
        if len(own) != 1:
            return m.group(0)
        changed += 1
        return '<' + own[0] + m.group(2)
    n = re.sub(r'<(TextView|ImageView|Button|EditText|LinearLayout|RelativeLayout|FrameLayout)(\s+android:id="@\+id/(\w+)")', custom, n)
    if n != s:
        open(f, 'w').write(n)
print(changed, 'plain views typed')
