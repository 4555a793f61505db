# Builds the bundled sample databases: every X.sql in <sql dir> is executed into a fresh SQLite
# file X.sqlite, which is stored as the single entry of <out dir>/X.zip. Usage: build-data.py <sql dir> <out dir>
import os, sqlite3, sys, zipfile

sql_dir, out_dir = sys.argv[1], sys.argv[2]
os.makedirs(out_dir, exist_ok=True)
for name in sorted(os.listdir(sql_dir)):
    if not name.endswith('.sql'):
        continue
    base = name[:-4]
    db_path = os.path.join(out_dir, base + '.sqlite')
    if os.path.exists(db_path):
        os.remove(db_path)
    with open(os.path.join(sql_dir, name), encoding='utf-8') as f:
        script = f.read()
    db = sqlite3.connect(db_path)
    db.executescript(script)
    db.commit()
    db.close()
    with open(db_path, 'rb') as f:
        data = f.read()
    os.remove(db_path)
    entry = zipfile.ZipInfo(base + '.sqlite', date_time=(1980, 1, 1, 0, 0, 0))
    entry.compress_type = zipfile.ZIP_DEFLATED
    entry.external_attr = 0o644 << 16
    with zipfile.ZipFile(os.path.join(out_dir, base + '.zip'), 'w') as z:
        z.writestr(entry, data)
    print('%s -> %s.zip (%d bytes)' % (name, base, len(data)))
