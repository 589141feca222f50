#!/usr/bin/env python3
"""Resolves the Android dependency graph the way Gradle does and writes it into pom.xml.

Run only when android-deps.txt changes: python3 tools/flatten-deps.py
Plain Maven cannot resolve the androidx graph (AAR dependencies declared without <type>aar</type>,
exact version ranges that conflict). This walks the POMs from Maven Central, lets the highest
requested version win (a POM's dependencyManagement counts as a constraint on artifacts already in
the graph), decides aar or jar by the files served, and writes every artifact of the closure between
the BEGIN/END flattened markers of pom.xml, each with a *:* exclusion so Maven resolves nothing itself.
"""
import os
import re
import sys
import urllib.error
import urllib.request
import xml.etree.ElementTree as ET

REPO = 'https://repo.maven.apache.org/maven2'
HERE = os.path.dirname(os.path.abspath(__file__))
TOP = os.path.dirname(HERE)
NS = '{http://maven.apache.org/POM/4.0.0}'
_cache = {}


def url(g, a, v, ext):
    return f'{REPO}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.{ext}'


def fetch(u):
    if u not in _cache:
        try:
            with urllib.request.urlopen(u, timeout=60) as r:
                _cache[u] = r.read()
        except urllib.error.HTTPError:
            _cache[u] = None
    return _cache[u]


def exists(u):
    req = urllib.request.Request(u, method='HEAD')
    try:
        with urllib.request.urlopen(req, timeout=60):
            return True
    except urllib.error.HTTPError:
        return False


def vkey(v):
    parts = re.split(r'[.\-]', v)
    key = []
    for p in parts:
        if p.isdigit():
            key.append((1, int(p), ''))
        else:
            # pre-release qualifiers sort below the release
            key.append((0, 0, p))
    return key


def text(el, tag):
    c = el.find(NS + tag)
    return c.text.strip() if c is not None and c.text else None


class Pom:
    def __init__(self, g, a, v):
        data = fetch(url(g, a, v, 'pom'))
        if data is None:
            raise SystemExit(f'not served: {g}:{a}:{v}')
        root = ET.fromstring(data)
        self.props = {'project.version': v, 'project.groupId': g, 'version': v}
        self.managed = {}
        self.packaging = text(root, 'packaging') or 'jar'
        parent = root.find(NS + 'parent')
        if parent is not None:
            p = Pom(text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version'))
            self.props.update(p.props)
            self.managed.update(p.managed)
            self.props['project.parent.version'] = text(parent, 'version')
        self.props.update({'project.version': v, 'project.groupId': g, 'version': v})
        props = root.find(NS + 'properties')
        if props is not None:
            for c in props:
                self.props[c.tag.replace(NS, '')] = (c.text or '').strip()
        dm = root.find(NS + 'dependencyManagement/' + NS + 'dependencies')
        if dm is not None:
            for d in dm.findall(NS + 'dependency'):
                dg, da, dv = (self.sub(text(d, t)) for t in ('groupId', 'artifactId', 'version'))
                if text(d, 'scope') == 'import':
                    bom = Pom(dg, da, dv)
                    self.managed.update(bom.managed)
                elif dv:
                    self.managed[(dg, da)] = clean(dv)
        self.deps = []
        deps = root.find(NS + 'dependencies')
        if deps is not None:
            for d in deps.findall(NS + 'dependency'):
                scope = text(d, 'scope') or 'compile'
                if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                    continue
                dg, da = self.sub(text(d, 'groupId')), self.sub(text(d, 'artifactId'))
                dv = self.sub(text(d, 'version')) or self.managed.get((dg, da))
                if dv:
                    self.deps.append((dg, da, clean(dv)))

    def sub(self, s):
        if s is None:
            return None
        return re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)


def clean(v):
    v = v.strip()
    if v[:1] in '[(':
        lo = v.strip('[]()').split(',')
        return (lo[0] or lo[-1]).strip()
    return v


def resolve(roots):
    chosen = {}
    for g, a, v in roots:
        chosen[(g, a)] = v
    pinned = dict(chosen)
    while True:
        seen, constraints, order = set(), {}, []
        todo = list(roots)
        while todo:
            g, a, _ = todo.pop(0)
            v = chosen[(g, a)]
            if (g, a) in seen:
                continue
            seen.add((g, a))
            order.append((g, a))
            pom = Pom(g, a, v)
            for key, mv in pom.managed.items():
                constraints[key] = max(constraints.get(key, mv), mv, key=vkey)
            for dg, da, dv in pom.deps:
                if (dg, da) not in chosen or ((dg, da) not in pinned and vkey(dv) > vkey(chosen[(dg, da)])):
                    chosen[(dg, da)] = dv
                todo.append((dg, da, dv))
        changed = False
        for key, cv in constraints.items():
            if key in seen and key not in pinned and vkey(cv) > vkey(chosen[key]):
                chosen[key] = cv
                changed = True
        if not changed:
            return [(g, a, chosen[(g, a)]) for g, a in order]


def artifact_type(g, a, v):
    pom = Pom(g, a, v)
    first = 'aar' if pom.packaging == 'aar' else 'jar'
    for ext in (first, 'aar' if first == 'jar' else 'jar'):
        if exists(url(g, a, v, ext)):
            return ext
    return None


def main():
    roots = []
    for line in open(os.path.join(TOP, 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if line:
            g, a, v = line.split(':')
            roots.append((g, a, v))
    out = []
    for g, a, v in sorted(resolve(roots)):
        t = artifact_type(g, a, v)
        if t is None:
            print(f'no jar or aar (pom only): {g}:{a}:{v}', file=sys.stderr)
            continue
        typ = '\n      <type>aar</type>' if t == 'aar' else ''
        out.append(f'''    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{v}</version>{typ}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>''')
    pom_path = os.path.join(TOP, 'pom.xml')
    pom = open(pom_path).read()
    begin, end = '    <!-- BEGIN flattened', '    <!-- END flattened -->'
    i = pom.index(begin)
    i = pom.index('\n', i) + 1
    j = pom.index(end)
    pom = pom[:i] + '\n'.join(out) + '\n' + pom[j:]
    open(pom_path, 'w').write(pom)
    print(f'{len(out)} artifacts written to pom.xml')


if __name__ == '__main__':
    main()
