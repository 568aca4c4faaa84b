#!/usr/bin/env python3
"""Compiles and links the app's resources with Debian's aapt2 (see BUILD-RECIPE.md, section 5).

Arguments: project root, folder of the dependency AARs, android-all jar, build folder.
Writes <build>/resources.ap_, the R classes of the app and of every library package into <build>/src,
and com/android/tools/test_config.properties (Robolectric's pointer to them) into <build>/test-classes.
"""
import os, re, shutil, subprocess, sys, zipfile

root, aars, android_all, build = sys.argv[1:5]
work = os.path.join(build, 'res-work')
flat = os.path.join(work, 'flat')
os.makedirs(flat, exist_ok=True)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def framework_stub():
    """A resource-only package 'android' with the public framework symbols newer than framework-res.apk."""
    apk = os.path.join(work, 'android-stub.apk')
    if os.path.exists(apk):
        return apk
    known = set()
    for line in run('aapt2', 'dump', 'resources', FRAMEWORK).splitlines():
        m = re.match(r'\s+resource 0x[0-9a-f]+ (\w+)/(\S+)', line)
        if m:
            known.add((m.group(1), m.group(2)))
    src = os.path.join(root, 'build', 'FrameworkSymbols.java')
    symbols = run('java', '-cp', android_all, src).split('\n')
    res = os.path.join(work, 'android-stub', 'values')
    os.makedirs(res, exist_ok=True)
    decl, pub = [], []
    values = {'string': 'x', 'color': '#000000', 'dimen': '0dp', 'integer': '0', 'bool': 'false',
              'drawable': '#000000', 'fraction': '0%'}
    for line in symbols:
        if not line.strip():
            continue
        typ, name, rid = line.split()
        xname = name.replace('_', '.') if typ == 'style' else name
        if (typ, xname) in known or (typ, name) in known or rid.startswith('0x01b7'):
            continue
        if typ == 'attr':
            decl.append(f'<attr name="{name}"/>')
        elif typ == 'id':
            decl.append(f'<item type="id" name="{name}"/>')
        elif typ == 'style':
            decl.append(f'<style name="{xname}"/>')
        elif typ in values:
            decl.append(f'<item type="{typ}" name="{name}">{values[typ]}</item>')
        else:
            continue
        pub.append(f'<public type="{typ}" name="{xname}" id="{rid}"/>')
    with open(os.path.join(res, 'values.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(decl + pub) + '\n</resources>\n')
    manifest = os.path.join(work, 'android-stub', 'AndroidManifest.xml')
    with open(manifest, 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    z = os.path.join(work, 'android-stub.zip')
    run('aapt2', 'compile', '--dir', os.path.dirname(res), '-o', z)
    run('aapt2', 'link', '-x', '--no-auto-version', '-I', FRAMEWORK, '--manifest', manifest, '-o', apk, z)
    return apk


def inline_macros(resdir):
    """This aapt2 can't compile <macro>: put each macro's value where it is used."""
    macros = {}
    files = []
    for d, _, names in os.walk(resdir):
        for n in names:
            if n.endswith('.xml'):
                p = os.path.join(d, n)
                files.append(p)
                text = open(p, encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    if not macros:
        return
    for p in files:
        text = open(p, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
        if new != text:
            open(p, 'w', encoding='utf-8').write(new)


def libraries():
    """Compiles each AAR's res once; returns [(package, flat zip)] in a stable order."""
    out = []
    for i, name in enumerate(sorted(os.listdir(aars))):
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            entries = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
            target = os.path.join(flat, name[:-4] + '.zip')
            if entries and not os.path.exists(target):
                resdir = os.path.join(work, 'aar', name[:-4])
                shutil.rmtree(resdir, ignore_errors=True)
                for e in entries:
                    z.extract(e, resdir)
                inline_macros(os.path.join(resdir, 'res'))
                run('aapt2', 'compile', '--dir', os.path.join(resdir, 'res'), '-o', target)
        out.append((package, target if entries else None))
    return out


def stable_ids():
    """Pins every id of the given R.java files, under the app's package."""
    lines = []
    for rel in ('src/main/java/nl/daldalin/app/R.java', 'src/main/java/androidx/viewpager/R.java'):
        text = open(os.path.join(root, rel), encoding='utf-8').read()
        seen = {}
        for cls in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
            typ, body = cls.group(1), cls.group(2)
            if typ == 'styleable':
                arrays = {m.group(1): [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(2))]
                          for m in re.finditer(r'int\[\] (\w+) = \{([^}]*)\}', body)}
                for m in re.finditer(r'int (\w+) = (\d+);', body):
                    field, index = m.group(1), int(m.group(2))
                    for arr, ids in arrays.items():
                        if field.startswith(arr + '_') and index < len(ids):
                            attr = field[len(arr) + 1:]
                            if ids[index] >> 24 == 0x7f and ('attr', attr) not in seen:
                                seen[('attr', attr)] = ids[index]
                continue
            for m in re.finditer(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', body):
                seen[(typ, m.group(1))] = int(m.group(2), 0)
        for (typ, name), rid in seen.items():
            lines.append((typ, name, rid))
    return lines


def main():
    stub = framework_stub()
    libs = libraries()
    app_flat = os.path.join(flat, 'app.zip')
    if os.path.exists(app_flat):
        os.remove(app_flat)
    resdir = os.path.join(root, 'src', 'main', 'res')
    if os.path.isdir(resdir):
        run('aapt2', 'compile', '--dir', resdir, '-o', app_flat)
    manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
    target_sdk = re.search(r'targetSdkVersion="(\d+)"', open(manifest).read())
    names_file = os.path.join(work, 'real-names.txt')
    gen = os.path.join(work, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    args = ['aapt2', 'link', '-I', FRAMEWORK, '-I', stub, '--manifest', manifest, '--auto-add-overlay',
            '--no-version-vectors', '--min-sdk-version', '21',
            '--target-sdk-version', target_sdk.group(1) if target_sdk else '34',
            '-o', os.path.join(build, 'resources.ap_'), '--java', gen,
            '--output-text-symbols', os.path.join(work, 'R.txt'),
            '--extra-packages', ':'.join(sorted({p for p, _ in libs if p != 'nl.daldalin.app'}))]
    for _, z in libs:
        if z:
            args += ['-R', z]
    if os.path.exists(app_flat):
        args += ['-R', app_flat]
    # R.java writes "AppTheme.NoActionBar" as AppTheme_NoActionBar: learn the real names from a first link.
    run(*args)
    dump = run('aapt2', 'dump', 'resources', os.path.join(build, 'resources.ap_'))
    with open(names_file, 'w') as f:
        for m in re.finditer(r'resource 0x7f[0-9a-f]+ (\w+)/(\S+)', dump):
            f.write(f'{m.group(1)} {m.group(2).replace(".", "_")} {m.group(2)}\n')
    real = {}
    for line in open(names_file):
        t, k, v = line.split()
        real[(t, k)] = v
    with open(os.path.join(work, 'stable-ids.txt'), 'w') as f:
        for typ, name, rid in stable_ids():
            f.write(f'nl.daldalin.app:{typ}/{real.get((typ, name), name)} = 0x{rid:08x}\n')
    shutil.rmtree(gen, ignore_errors=True)
    run(*(args + ['--stable-ids', os.path.join(work, 'stable-ids.txt')]))
    for rel in ('nl/daldalin/app/R.java', 'androidx/viewpager/R.java'):
        p = os.path.join(gen, rel)
        if os.path.exists(p):
            os.remove(p)
    src = os.path.join(build, 'src')
    for d, _, names in os.walk(gen):
        for n in names:
            rel = os.path.relpath(os.path.join(d, n), gen)
            os.makedirs(os.path.dirname(os.path.join(src, rel)), exist_ok=True)
            shutil.copyfile(os.path.join(d, n), os.path.join(src, rel))
    config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    assets = os.path.join(root, 'src', 'main', 'assets')
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={os.path.join(build, "resources.ap_")}\n')
        f.write(f'android_merged_manifest={manifest}\n')
        f.write('android_custom_package=nl.daldalin.app\n')
        if os.path.isdir(assets):
            f.write(f'android_merged_assets={assets}\n')


main()
