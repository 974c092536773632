-- Schema and seed rows of lorvetia.db. library.db.DatabaseHelper.onCreate runs them one by one,
-- splitting the file at each semicolon, so no text may hold one. Column order matters: the data
-- sources read columns by position.

CREATE TABLE about_organization (
    id INTEGER PRIMARY KEY, title TEXT, full_title TEXT, short_content TEXT, content TEXT,
    created_date TEXT, updated_date TEXT, visited TEXT, keywords TEXT, address TEXT, ivr TEXT,
    sms_system TEXT, public_relation_main_office TEXT, cultural_assistant TEXT, art_assistant TEXT,
    protection_main_office TEXT, insection_main_office TEXT, phone_home TEXT, secretraint_phone TEXT,
    secretraint_fax TEXT, postal_code TEXT, email TEXT, site_technical_support TEXT, latitude TEXT,
    longitude TEXT);

CREATE TABLE boss (
    id INTEGER PRIMARY KEY, name TEXT, course_work TEXT, content TEXT, picture_link TEXT,
    old_bosses TEXT, picture_base TEXT);

CREATE TABLE advertisings (
    id INTEGER PRIMARY KEY, title TEXT, content TEXT, pic_link TEXT, pic_base TEXT, ordering INTEGER);

CREATE TABLE cultural_centers_cats (id INTEGER PRIMARY KEY, title TEXT, icon TEXT);

CREATE TABLE cultural_center (
    id INTEGER PRIMARY KEY, cat_id INTEGER, name TEXT, work_time TEXT, region INTEGER, address TEXT,
    phone TEXT, website TEXT, email TEXT, latitude TEXT, longitude TEXT, created_date TEXT,
    updated_date TEXT, visited TEXT, keywords TEXT, image TEXT, timestamp TEXT, degree TEXT,
    ordering INTEGER);

CREATE TABLE news_cats (id INTEGER PRIMARY KEY, name TEXT, icon TEXT);

CREATE TABLE news (
    id INTEGER PRIMARY KEY, cat_id INTEGER, title TEXT, full_title TEXT, short_content TEXT,
    content TEXT, news_code TEXT, publish_date TEXT, created_date TEXT, updated_date TEXT,
    visited TEXT, keywords TEXT, image_link TEXT, timestamp TEXT, image_base TEXT, ordering INTEGER);

CREATE TABLE notification (last_update TEXT);

INSERT INTO cultural_centers_cats (id, title, icon) VALUES
    (1, 'سینماها', 'cultural_centers_cinema_icon'),
    (2, 'کتابخانه‌ها', 'cultural_centers_library_icon'),
    (3, 'فرهنگسراها', 'cultural_centers_cultural_house_icon'),
    (4, 'موزه‌ها', 'cultural_centers_museum_icon'),
    (5, 'مدارس', 'cultural_centers_school_icon'),
    (6, 'نگارخانه‌ها', 'cultural_centers_gallery_icon'),
    (7, 'خانه‌های فرهنگ', 'cultural_centers_house_of_culture_icon'),
    (8, 'مؤسسات ویژه', 'cultural_centers_special_institue_icon');

INSERT INTO news_cats (id, name, icon) VALUES
    (1, 'فرهنگی', 'news_cats_cultural_icon'),
    (2, 'هنری', 'news_cats_artistic_icon'),
    (3, 'اجتماعی', 'news_cats_social_icon'),
    (4, 'آموزشی', 'news_cats_educational_icon');

INSERT INTO about_organization (id, title, content) VALUES (1, 'درباره سازمان', '');

INSERT INTO boss (id, name, course_work, content, old_bosses) VALUES (1, '', '', '', '');

INSERT INTO notification (last_update) VALUES ('0');
