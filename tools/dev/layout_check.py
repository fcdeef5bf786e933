#!/usr/bin/env python3
"""Lists the places in src/main/res/layout*/ that a person can't use (issue 25), one line each, then counts per kind:
 a  a plain wrap_content <View> (divider, padding, placeholder) that takes the whole height (or width in a row);
 b  a view the code uses as a type (a cast, findViewById<T>, a typed variable) that the layout declares otherwise;
 c  a view the code looks up that stands in none of the layouts its source file names (R.layout.x), only in others;
 d  a list (RecyclerView with setHasFixedSize(true), ListView) at wrap_content height in a wrap_content parent;
 e  a button or tappable view (Button, ImageButton, clickable="true", setOnClickListener in code) with no word.
It reads the layouts and src/main/java (regular expressions, not a compiler); a developer's aid, not a test.
Run from the repository root."""
import glob, os, re, collections
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
# the framework's and libraries' views the layouts use, each with its superclass (simple names)
SUPER = dict(p.split(':') for p in (
    'TextView:View ImageView:View ProgressBar:View Space:View WebView:ViewGroup ViewGroup:View Button:TextView '
    'EditText:TextView CompoundButton:Button CheckBox:CompoundButton RadioButton:CompoundButton Switch:CompoundButton '
    'ToggleButton:CompoundButton CheckedTextView:TextView AutoCompleteTextView:EditText ImageButton:ImageView '
    'LinearLayout:ViewGroup RelativeLayout:ViewGroup FrameLayout:ViewGroup ConstraintLayout:ViewGroup '
    'RadioGroup:LinearLayout TableLayout:LinearLayout TableRow:LinearLayout ScrollView:FrameLayout '
    'NestedScrollView:FrameLayout CardView:FrameLayout MaterialCardView:CardView AppCompatButton:Button '
    'MaterialButton:AppCompatButton AppCompatTextView:TextView AppCompatImageView:ImageView AppCompatEditText:EditText '
    'AppCompatImageButton:ImageButton TextInputEditText:AppCompatEditText TextInputLayout:LinearLayout '
    'SwitchCompat:CompoundButton SwitchMaterial:SwitchCompat RecyclerView:ViewGroup AdapterView:ViewGroup '
    'AbsListView:AdapterView ListView:AbsListView GridView:AbsListView Spinner:AdapterView ViewFlipper:FrameLayout '
    'ViewPager:ViewGroup Toolbar:ViewGroup FloatingActionButton:ImageButton DatePicker:FrameLayout ShimmerFrameLayout:FrameLayout').split())
BUTTONS = ('Button', 'ImageButton', 'MaterialButton', 'AppCompatButton', 'AppCompatImageButton', 'IFSButton')
FIND = re.compile(r'(?:findViewById|findViewByIdSafe|findChild|findChildViewById)(?:<([\w.]+)>)?\(\s*(?:[\w.]+\s*,\s*)?R\.id\.(\w+)\b')
layouts, where = {}, collections.defaultdict(set)  # name -> [(path, element, parent)]; id -> layouts holding it
for path in sorted(glob.glob('src/main/res/layout*/*.xml')):
    root = ET.parse(path).getroot()
    layouts.setdefault(os.path.basename(path)[:-4], []).extend([(path, root, None)] + [(path, c, p) for p in root.iter() for c in p])
vid = lambda e: (e.get(A + 'id') or '').split('/')[-1]
simple = lambda t: t.split('.')[-1]

def ids_of(name, seen=()):  # the ids of a layout, its includes' and view stubs' included
    if name in seen or name not in layouts:
        return set()
    out = {vid(e) for _, e, _ in layouts[name]}
    for _, e, _ in layouts[name]:
        inc = e.get('layout') or e.get(A + 'layout') or ''
        out |= ids_of(inc[8:], seen + (name,)) if inc.startswith('@layout/') else set()
    return out
for name in layouts:
    for i in ids_of(name):
        where[i].add(name)

sources = {f: open(f, encoding='utf-8', errors='replace').read() for f in glob.glob('src/main/java/**/*.*', recursive=True) if f.endswith(('.java', '.kt'))}
for s in sources.values():  # the app's own views' superclasses
    for m in re.finditer(r'class\s+(\w+)\b[^{;]*?(?:\bextends\s+|\)\s*:\s*)([\w.]+)', s):
        SUPER.setdefault(m.group(1), simple(m.group(2)))
def is_a(tag, t, n=0):
    return tag == t or (tag in SUPER and n < 20 and is_a(SUPER[tag], t, n + 1)) or (tag not in SUPER and tag != 'View')

# ArrayAdapters that leave the rows to ArrayAdapter: its row (or the row's text view id) must be a TextView
plain_adapters = {m.group(1) for f, s in sources.items() if 'inflate(' not in s
                  for m in re.finditer(r'class\s+(\w+)\b[^{]*?(?:extends|:)\s*ArrayAdapter\b', s)} | {'ArrayAdapter'}
uses, roots, into = collections.defaultdict(set), collections.defaultdict(set), collections.defaultdict(set)  # (file, id) -> types; layout -> root types
clicked, texted, fixed, files = collections.defaultdict(set), set(), set(), {}  # clicked: id -> files
for f, s in sources.items():
    if 'R.id.' not in s:
        continue
    var, at = collections.defaultdict(set), [(m.start(), m.group(1)) for m in re.finditer(r'R\.layout\.(\w+)', s)]
    for m in FIND.finditer(s):
        idn, pre = m.group(2), re.split(r'[;{}]|\n\s*\n', s[max(0, m.start() - 200):m.start()])[-1]
        c = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.!?]|\(\))*$', pre)
        a = re.search(r'(\w+)\s*(?::\s*([\w.]+)\??)?\s*=\s*(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:[\w.!?\s]|\(\))*$', pre)
        dr = re.compile(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+%s\s*[;=]|(?:var|val)\s+%s\s*:\s*([\w.]+)' % ((a.group(1),) * 2)) if a else None
        d = dr and (([None] + list(dr.finditer(s[:m.start()])))[-1] or dr.search(s))  # its nearest declaration before
        x = re.match(r'[^;\n]*?\)\s*as\??\s*([\w.]+)', s[m.end():])
        near = [n for i, n in at if i < m.start() and n in where[idn]]  # the layouts named last before the lookup
        near = [n for i, n in at if m.start() - 400 < i < m.start() and n in where[idn]] or near[-1:]
        for t in (m.group(1), c and c.group(1), a and (a.group(2) or a.group(3)), d and (d.group(1) or d.group(2)), x and x.group(1)):
            if t and simple(t) in SUPER:
                uses[(f, idn)].add((simple(t), tuple(near)))
        var[a.group(1) if a else ''].add(idn)
    for m in FIND.finditer(s):  # a row the code looks into
        r = re.search(r'(\w+)\s*\)?\s*[?!]*\.\s*$', s[max(0, m.start() - 60):m.start()])
        for x in var.get(r.group(1), ()) if r else ():
            if x != m.group(2):
                into[(f, x)].add(m.group(2))
    for m in re.finditer(r'(?:\(\s*([A-Z]\w*)\s*\)\s*[\w.()]*inflate\(|(\w+)\s*=\s*[^;\n]*inflate\()\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)([^;\n]*\)\s*as\??\s*(\w+))?', s):
        near = s[m.end():m.end() + 600]
        for t in [m.group(1), m.group(5)] + (re.findall(r'=\s*%s\s+as\??\s+([A-Z]\w*)' % m.group(2), near) if m.group(2) else []):
            if t in SUPER:
                roots[m.group(3)].add(t)
    pairs = set()
    for m in re.finditer(r'\b(\w+)(?:<[^>]*>)?\(\s*(?:[^,;()]|\(\))+?,\s*R\.layout\.(\w+)\s*,\s*(R\.id\.(\w+))?', s):
        if m.group(4):
            uses[(f, m.group(4))].add(('TextView', (m.group(2),)))
            pairs.add(m.group(4))
        elif m.group(1) in plain_adapters:
            roots[m.group(2)].add('TextView')
    for m in re.finditer(r'(\w+)\s*[?!]*\.\s*(setOnClickListener|setText\b|text\s*=|setHasFixedSize\(true)', s):
        ids = var.get(m.group(1), set()) | {i for i in where if i.replace('_', '').lower() == m.group(1).lower()}
        for i in ids:
            clicked[i].add(f) if m.group(2) == 'setOnClickListener' else (fixed if 'Fixed' in m.group(2) else texted).add(i)
    for m in re.finditer(r'R\.id\.(\w+)\s*\)\s*[?!]*\.\s*(setOnClickListener|setText\b|text\s*=)', s):
        clicked[m.group(1)].add(f) if m.group(2) == 'setOnClickListener' else texted.add(m.group(1))
    # the lookups in the file's own views: not on a view handed in (a holder's itemView), and findViewByIdSafe, which
    # searches the activity's views first, not for a view of an activity layout
    own = {m.group(3) for m in re.finditer(r'(?:(\w+)\s*\.\s*)?(findViewByIdSafe|findViewById|findChild\w*)(?:<[\w.]+>)?\(\s*R\.id\.(\w+)\b', s)
           if not (m.group(1) and re.search(r'\b(?:%s)\s*\([^()]*?(?:\bView\s+%s|\b%s\s*:\s*View)\s*[,)]' % (
               '|'.join(re.findall(r'class\s+(\w+)', s)) or '-', m.group(1), m.group(1)), s))  # a constructor's view
           and not (m.group(2) == 'findViewByIdSafe' and any('activity' in n for n in where[m.group(3)]))}
    files[f] = (set(re.findall(r'R\.layout\.(\w+)', s)), {m.group(2) for m in FIND.finditer(s)} | pairs, own)

faults = set()
owner = {os.path.basename(f).split('.')[0]: f for f in files}
def inherited(f, n=0):  # the layouts a file names, its superclasses' included
    m = re.search(r'class\s+%s\b[^{]*?(?:\bextends\s+|\)\s*:\s*)(\w+)' % os.path.basename(f).split('.')[0], sources[f])
    return files[f][0] | (inherited(owner[m.group(1)], n + 1) if m and m.group(1) in owner and n < 9 else set())
for f, (names, looked, own) in files.items():
    names = inherited(f)
    mine = set().union(*[ids_of(n) for n in names]) if names else set()
    for idn in looked:
        if names and idn in own and idn not in mine and where[idn]:
            faults.add(('c', f, idn, 'looked up, but only in ' + ', '.join(sorted(where[idn]))))
        for t, near in uses.get((f, idn), ()):
            for n in near or (names & where[idn]) or where[idn]:
                for path, e, p in layouts[n]:
                    if vid(e) == idn and not is_a(simple(e.tag), t) and (near or names & where[idn] or e.tag == 'View'):
                        faults.add(('b', path, idn, '<%s>, used as %s in %s' % (e.tag, t, f)))
for (f, x), ys in into.items():
    for n in (files[f][0] & where[x]) or where[x]:
        for path, e, p in layouts[n]:
            if vid(e) == x and (e.tag == 'View' or e.tag not in ('include', 'merge') and len(e) and not ys <= {vid(c) for c in e.iter()}):
                faults.add(('b' if e.tag == 'View' else 'c', path, x, '<%s>, looked into for %s in %s' % (e.tag, ' '.join(sorted(ys)), f)))
for name, items in layouts.items():
    for path, e, p in items:
        if p is None and any(not is_a(simple(e.tag), t) for t in roots[name]):
            faults.add(('b', path, e.tag, 'root used as ' + '/'.join(sorted(roots[name]))))
        h, w, tag = e.get(A + 'layout_height'), e.get(A + 'layout_width'), simple(e.tag)
        if e.tag == 'View' and (h == 'wrap_content' or w == 'wrap_content' and p is not None and p.get(A + 'orientation') == 'horizontal'):
            faults.add(('a', path, vid(e), 'plain View at wrap_content'))
        if (tag == 'ListView' or tag == 'RecyclerView' and vid(e) in fixed) and h == 'wrap_content' and p is not None \
                and p.get(A + 'layout_height') == 'wrap_content':
            faults.add(('d', path, vid(e), '%s at wrap_content in a wrap_content parent' % tag))
        tappable = tag in BUTTONS or e.get(A + 'clickable') == 'true' or any(  # clicked by a file that inflates it or names none
            name in files[f][0] or not files[f][0] & where[vid(e)] for f in clicked.get(vid(e), ()))
        words = [x.get(A + 'text') or x.get(A + 'contentDescription') or x.get(A + 'hint') or vid(x) in texted or 'TextView' in x.tag for x in e.iter()]
        if tappable and e.get(A + 'visibility') != 'gone' and not any(words):
            faults.add(('e', path, vid(e), '<%s> tappable, no word' % e.tag))
for fault in sorted(faults):
    print(*fault)
print(' '.join('%s=%d' % i for i in sorted(collections.Counter(f[0] for f in faults).items())) or 'none')
