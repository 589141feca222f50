#!/usr/bin/env python3
"""Edits the unpacked AARs' res/ (under target/ only) so that Debian's aapt v1 (framework API 29) reads them.

Usage: tools/fix-res.py DIR   (DIR holds one unpacked AAR per folder)
  - drops res/*-v30 and newer folders (they need a newer framework-res);
  - <id name> -> <item type="id" name>; <dimen>30%</dimen> -> a fraction item; <macro> inlined;
  - android: attributes, style items and references that framework-res 29 lacks are dropped;
    declare-styleable entries for them become local attrs (android:lStar -> android_lStar), so the
    R.styleable fields that the libraries' bytecode reads still exist; android:lStar= -> app:lStar=;
  - a declare-styleable's android: attr loses its format; @id/x in layouts becomes @+id/x.
"""
import os
import re
import subprocess
import sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def framework_public():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    names = set()
    for m in re.finditer(r'spec resource 0x\w+ android:(\w+)/(\S+): flags=0x(\w+)', out):
        if int(m.group(3), 16) & 0x40000000:
            names.add((m.group(1), m.group(2)))
    return names


PUBLIC = framework_public()
REF = re.compile(r'[@?]android:(?:(\w+)/)?([\w.]+)')


def unknown_ref(value):
    for m in REF.finditer(value):
        if ((m.group(1) or 'attr'), m.group(2)) not in PUBLIC:
            return True
    return False


def version_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', text)
    for name, value in macros.items():
        text = text.replace(f'@macro/{name}', value)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    local = set()

    def styleable_attr(m):
        name, fmt = m.group(1), m.group(2) or ' format="float"'
        if ('attr', name) in PUBLIC:
            return f'<attr name="android:{name}"/>'
        if name in local:
            return f'<attr name="android_{name}"/>'
        local.add(name)
        return f'<attr name="android_{name}"{fmt}/>'

    def styleable(block):
        body = re.sub(r'<attr format="([^"]*)" name="([^"]+)"', r'<attr name="\2" format="\1"', block.group(0))
        return re.sub(r'<attr name="android:(\w+)"(\s+format="[^"]*")?\s*/>', styleable_attr, body)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)

    def item(m):
        whole, name = m.group(0), m.group(1)
        if name.startswith('android:') and ('attr', name[8:]) not in PUBLIC:
            return ''
        if unknown_ref(whole):
            return ''
        return whole
    text = re.sub(r'<item name="([^"]+)"[^>]*>[^<]*</item>', item, text)
    text = re.sub(r'<item name="([^"]+)"[^>]*/>', item, text)
    # other values (colors, dimens, styles' parents) that point at unknown framework resources
    text = re.sub(r'<(color|dimen|integer|bool|string|drawable)\s+name="[^"]+"[^>]*>([^<]*)</\1>',
                  lambda m: '' if unknown_ref(m.group(2)) else m.group(0), text)
    return text


def fix_xml(text, macros):
    for name, value in macros.items():
        text = text.replace(f'@macro/{name}', value)
    text = re.sub(r'android:lStar=', 'app:lStar=', text)
    if 'app:lStar=' in text and 'xmlns:app=' not in text:
        text = re.sub(r'(<\w[\w.:]*)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)

    def attr(m):
        name, value = m.group(1), m.group(2)
        if ('attr', name) not in PUBLIC or unknown_ref(value):
            return ''
        return m.group(0)
    text = re.sub(r'\s+android:([\w]+)="([^"]*)"', attr, text)
    text = re.sub(r'="([^"]*)"', lambda m: '="' + m.group(1).replace('@id/', '@+id/') + '"', text)
    return text


def main():
    root = sys.argv[1]
    for aar in sorted(os.listdir(root)):
        res = os.path.join(root, aar, 'res')
        if not os.path.isdir(res):
            continue
        stamp = os.path.join(root, aar, '.fixed')
        if os.path.exists(stamp):
            continue
        macros = {}
        for folder in os.listdir(res):
            if folder.startswith('values'):
                for f in os.listdir(os.path.join(res, folder)):
                    t = open(os.path.join(res, folder, f), encoding='utf-8').read()
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                        macros[m.group(1)] = m.group(2).strip()
        for folder in sorted(os.listdir(res)):
            path = os.path.join(res, folder)
            if version_of(folder) >= 30:
                subprocess.run(['rm', '-rf', path], check=True)
                continue
            for f in os.listdir(path):
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(path, f)
                t = open(p, encoding='utf-8').read()
                n = fix_values(t, macros) if folder.startswith('values') else fix_xml(t, macros)
                if n != t:
                    open(p, 'w', encoding='utf-8').write(n)
        open(stamp, 'w').close()


if __name__ == '__main__':
    main()
