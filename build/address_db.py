#!/usr/bin/env python3
"""Makes src/main/assets/address.db, the region table that AddressDatabase copies to files/address.db.

Four tables with the columns the DAOs in com.mia.wholesale.address.db query (id, name, status, ty_id and the
parent ids); the ids are the ones the stand-in server knows (stubs/server/data.json "regions").
Run from the project root: python3 build/address_db.py
"""
import os
import sqlite3

OUT = "src/main/assets/address.db"

PROVINCES = [(110000, "北京市"), (310000, "上海市"), (440000, "广东省")]
CITIES = [(110100, "北京市", 110000), (310100, "上海市", 310000), (440100, "广州市", 440000)]
AREAS = [(110105, "朝阳区", 110000, 110100), (110108, "海淀区", 110000, 110100),
         (310115, "浦东新区", 310000, 310100), (440106, "天河区", 440000, 440100)]
TOWNS = [(110105001, "建外街道", 110000, 110100, 110105), (110108001, "中关村街道", 110000, 110100, 110108),
         (310115001, "陆家嘴街道", 310000, 310100, 310115), (440106001, "石牌街道", 440000, 440100, 440106)]

if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.executescript("""
CREATE TABLE province (id INTEGER PRIMARY KEY, name TEXT, status INTEGER, ty_id INTEGER);
CREATE TABLE province_city (id INTEGER PRIMARY KEY, name TEXT, status INTEGER, prov_id INTEGER, ty_id INTEGER);
CREATE TABLE province_city_area (id INTEGER PRIMARY KEY, name TEXT, status INTEGER, prov_id INTEGER,
    city_id INTEGER, ty_id INTEGER);
CREATE TABLE province_city_area_town (id INTEGER PRIMARY KEY, name TEXT, status INTEGER, prov_id INTEGER,
    city_id INTEGER, area_id INTEGER, ty_id INTEGER);
""")
# ty_id is the row's own id (above 0), status 1 = in use.
db.executemany("INSERT INTO province(id,name,status,ty_id) VALUES(?,?,1,?)", [(i, n, i) for i, n in PROVINCES])
db.executemany("INSERT INTO province_city(id,name,status,prov_id,ty_id) VALUES(?,?,1,?,?)",
               [(i, n, p, i) for i, n, p in CITIES])
db.executemany("INSERT INTO province_city_area(id,name,status,prov_id,city_id,ty_id) VALUES(?,?,1,?,?,?)",
               [(i, n, p, c, i) for i, n, p, c in AREAS])
db.executemany("INSERT INTO province_city_area_town(id,name,status,prov_id,city_id,area_id,ty_id) VALUES(?,?,1,?,?,?,?)",
               [(i, n, p, c, a, i) for i, n, p, c, a in TOWNS])
db.commit()
db.close()
