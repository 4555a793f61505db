-- "SQL" code samples (SQLite and PostgreSQL; MySQL, MariaDB, SQL Server and Oracle are not ready yet): tools/build-data.py builds this into data_sql.sqlite (data_sql.zip).
-- Unlike data.sql, topic has no id_sort column, so topics are listed in title order.

CREATE TABLE topic (
    id_topic INTEGER PRIMARY KEY,
    id_topic_parent INTEGER NOT NULL,
    need_pay INTEGER NOT NULL DEFAULT 0,
    universal_desc INTEGER NOT NULL DEFAULT 0,
    topic_en TEXT,
    topic_ru TEXT,
    topic_de TEXT
);
CREATE TABLE topic_lang (id_topic INTEGER, id_lang INTEGER, topic_en TEXT, topic_ru TEXT, topic_de TEXT);
CREATE TABLE example (id_topic INTEGER, id_lang INTEGER, example TEXT, url TEXT, img_url TEXT, img_title TEXT, start_url TEXT, result TEXT);
CREATE TABLE description (id_topic INTEGER, id_lang INTEGER, local TEXT, description TEXT);
CREATE TABLE lang (id_lang INTEGER PRIMARY KEY, lang TEXT, last_version TEXT, is_ready INTEGER, page TEXT);
CREATE TABLE local (local TEXT, language TEXT, lang_en TEXT, lang_ru TEXT, is_ready INTEGER);
CREATE TABLE dictionary (id_lang INTEGER, keyword TEXT, direct_link TEXT, is_func INTEGER, is_attr INTEGER, is_object INTEGER);
CREATE TABLE parameter (id INTEGER PRIMARY KEY, version REAL);

INSERT INTO lang (id_lang, lang, last_version, is_ready, page) VALUES
(1, 'SQLite', '1.0', 1, 'https://www.sqlite.org/'),
(2, 'PostgreSQL', '1.0', 1, 'https://www.postgresql.org/'),
(3, 'MySQL', '0.1', 0, 'https://www.mysql.com/'),
(4, 'MariaDB', '0.1', 0, 'https://mariadb.org/'),
(5, 'SQL Server', '0.1', 0, 'https://www.microsoft.com/en-us/sql-server'),
(6, 'Oracle', '0.1', 0, 'https://www.oracle.com/database/');

INSERT INTO local (local, language, lang_en, lang_ru, is_ready) VALUES
('en', 'English', 'English', 'Английский', 1),
('ru', 'Русский', 'Russian', 'Русский', 1),
('de', 'Deutsch', 'German', 'Немецкий', 0);

INSERT INTO topic (id_topic, id_topic_parent, need_pay, universal_desc, topic_en, topic_ru, topic_de) VALUES
(1, 0, 0, 0, 'Queries', 'Запросы', 'Abfragen'),
(11, 1, 0, 0, 'Select', 'Выборка', 'Auswahl'),
(12, 1, 0, 0, 'Where', 'Условие WHERE', 'Bedingung WHERE'),
(13, 1, 1, 0, 'Join', 'Соединение', 'Verknüpfung'),
(2, 0, 0, 0, 'Tables', 'Таблицы', 'Tabellen'),
(21, 2, 0, 0, 'Create table', 'Создание таблицы', 'Tabelle anlegen'),
(22, 2, 0, 0, 'Insert', 'Вставка строк', 'Zeilen einfügen');

-- the samples run in the order 21, 22, then 11-13 on a table employees
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES
(11, 1, '<span class="k">SELECT</span>&nbsp;name,&nbsp;salary<br><span class="k">FROM</span>&nbsp;employees<br><span class="k">ORDER</span>&nbsp;<span class="k">BY</span>&nbsp;salary&nbsp;<span class="k">DESC</span>;', 'https://www.sqlite.org/lang_select.html', NULL, NULL, NULL, '+-------+--------+
| name  | salary |
+-------+--------+
| Carol | 6100.0 |
| Alice | 5000.0 |
| Bob   | 4200.0 |
+-------+--------+'),
(12, 1, '<span class="k">SELECT</span>&nbsp;name,&nbsp;dept<br><span class="k">FROM</span>&nbsp;employees<br><span class="k">WHERE</span>&nbsp;name&nbsp;<span class="k">LIKE</span>&nbsp;''a%''&nbsp;<span class="k">OR</span>&nbsp;dept&nbsp;=&nbsp;''HR'';', 'https://www.sqlite.org/lang_expr.html', NULL, NULL, NULL, '+-------+------+
| name  | dept |
+-------+------+
| Alice | IT   |
| Bob   | HR   |
+-------+------+'),
(13, 1, '<span class="k">WITH</span>&nbsp;departments&nbsp;(code,&nbsp;title)&nbsp;<span class="k">AS</span>&nbsp;(<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">VALUES</span>&nbsp;(''IT'',&nbsp;''Information&nbsp;Technology''),<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(''HR'',&nbsp;''Human&nbsp;Resources'')<br>)<br><span class="k">SELECT</span>&nbsp;e.name,&nbsp;d.title<br><span class="k">FROM</span>&nbsp;employees&nbsp;e<br><span class="k">JOIN</span>&nbsp;departments&nbsp;d&nbsp;<span class="k">ON</span>&nbsp;d.code&nbsp;=&nbsp;e.dept<br><span class="k">ORDER</span>&nbsp;<span class="k">BY</span>&nbsp;e.name;', 'https://www.sqlite.org/syntax/join-clause.html', NULL, NULL, NULL, '+-------+------------------------+
| name  |         title          |
+-------+------------------------+
| Alice | Information Technology |
| Bob   | Human Resources        |
| Carol | Information Technology |
+-------+------------------------+'),
(21, 1, '<span class="k">CREATE</span>&nbsp;<span class="k">TABLE</span>&nbsp;employees&nbsp;(<br>&nbsp;&nbsp;&nbsp;&nbsp;id&nbsp;<span class="k">INTEGER</span>&nbsp;<span class="k">PRIMARY</span>&nbsp;<span class="k">KEY</span>,<br>&nbsp;&nbsp;&nbsp;&nbsp;name&nbsp;<span class="k">TEXT</span>&nbsp;<span class="k">NOT</span>&nbsp;<span class="k">NULL</span>,<br>&nbsp;&nbsp;&nbsp;&nbsp;dept&nbsp;<span class="k">TEXT</span>,<br>&nbsp;&nbsp;&nbsp;&nbsp;salary&nbsp;<span class="k">REAL</span><br>);<br><span class="k">SELECT</span>&nbsp;name,&nbsp;type&nbsp;<span class="k">FROM</span>&nbsp;<span class="k">pragma_table_info</span>(''employees'');', 'https://www.sqlite.org/lang_createtable.html', NULL, NULL, NULL, '+--------+---------+
|  name  |  type   |
+--------+---------+
| id     | INTEGER |
| name   | TEXT    |
| dept   | TEXT    |
| salary | REAL    |
+--------+---------+'),
(22, 1, '<span class="k">INSERT</span>&nbsp;<span class="k">INTO</span>&nbsp;employees&nbsp;(name,&nbsp;dept,&nbsp;salary)<br><span class="k">VALUES</span>&nbsp;(''Alice'',&nbsp;''IT'',&nbsp;5000),<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(''Bob'',&nbsp;''HR'',&nbsp;4200),<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(''Carol'',&nbsp;''IT'',&nbsp;6100);<br><span class="k">SELECT</span>&nbsp;<span class="k">changes</span>();', 'https://www.sqlite.org/lang_insert.html', NULL, NULL, NULL, '+-----------+
| changes() |
+-----------+
| 3         |
+-----------+'),
(11, 2, '<span class="k">SELECT</span>&nbsp;name,&nbsp;salary<br><span class="k">FROM</span>&nbsp;employees<br><span class="k">ORDER</span>&nbsp;<span class="k">BY</span>&nbsp;salary&nbsp;<span class="k">DESC</span>;', 'https://www.postgresql.org/docs/current/sql-select.html', NULL, NULL, NULL, ' name  | salary
-------+---------
 Carol | 6100.00
 Alice | 5000.00
 Bob   | 4200.00
(3 rows)'),
(12, 2, '<span class="k">SELECT</span>&nbsp;name,&nbsp;dept<br><span class="k">FROM</span>&nbsp;employees<br><span class="k">WHERE</span>&nbsp;name&nbsp;<span class="k">ILIKE</span>&nbsp;''a%''&nbsp;<span class="k">OR</span>&nbsp;dept&nbsp;=&nbsp;''HR'';', 'https://www.postgresql.org/docs/current/functions-matching.html#FUNCTIONS-LIKE', NULL, NULL, NULL, ' name  | dept
-------+------
 Alice | IT
 Bob   | HR
(2 rows)'),
(13, 2, '<span class="k">WITH</span>&nbsp;departments&nbsp;(code,&nbsp;title)&nbsp;<span class="k">AS</span>&nbsp;(<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">VALUES</span>&nbsp;(''IT'',&nbsp;''Information&nbsp;Technology''),<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(''HR'',&nbsp;''Human&nbsp;Resources'')<br>)<br><span class="k">SELECT</span>&nbsp;e.name,&nbsp;d.title<br><span class="k">FROM</span>&nbsp;employees&nbsp;e<br><span class="k">JOIN</span>&nbsp;departments&nbsp;d&nbsp;<span class="k">ON</span>&nbsp;d.code&nbsp;=&nbsp;e.dept<br><span class="k">ORDER</span>&nbsp;<span class="k">BY</span>&nbsp;e.name;', 'https://www.postgresql.org/docs/current/queries-table-expressions.html#QUERIES-JOIN', NULL, NULL, NULL, ' name  |         title
-------+------------------------
 Alice | Information Technology
 Bob   | Human Resources
 Carol | Information Technology
(3 rows)'),
(21, 2, '<span class="k">CREATE</span>&nbsp;<span class="k">TABLE</span>&nbsp;employees&nbsp;(<br>&nbsp;&nbsp;&nbsp;&nbsp;id&nbsp;<span class="k">SERIAL</span>&nbsp;<span class="k">PRIMARY</span>&nbsp;<span class="k">KEY</span>,<br>&nbsp;&nbsp;&nbsp;&nbsp;name&nbsp;<span class="k">VARCHAR</span>(50)&nbsp;<span class="k">NOT</span>&nbsp;<span class="k">NULL</span>,<br>&nbsp;&nbsp;&nbsp;&nbsp;dept&nbsp;<span class="k">CHAR</span>(2),<br>&nbsp;&nbsp;&nbsp;&nbsp;salary&nbsp;<span class="k">NUMERIC</span>(8,&nbsp;2)<br>);', 'https://www.postgresql.org/docs/current/sql-createtable.html', NULL, NULL, NULL, 'CREATE TABLE'),
(22, 2, '<span class="k">INSERT</span>&nbsp;<span class="k">INTO</span>&nbsp;employees&nbsp;(name,&nbsp;dept,&nbsp;salary)<br><span class="k">VALUES</span>&nbsp;(''Alice'',&nbsp;''IT'',&nbsp;5000),<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(''Bob'',&nbsp;''HR'',&nbsp;4200),<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(''Carol'',&nbsp;''IT'',&nbsp;6100)<br><span class="k">RETURNING</span>&nbsp;id,&nbsp;name;', 'https://www.postgresql.org/docs/current/dml-returning.html', NULL, NULL, NULL, ' id | name
----+-------
  1 | Alice
  2 | Bob
  3 | Carol
(3 rows)

INSERT 0 3'),
(11, 3, '<span class="k">SELECT</span>&nbsp;<span class="k">CONCAT</span>(''Hello'',&nbsp;'',&nbsp;'',&nbsp;''World'')&nbsp;<span class="k">AS</span>&nbsp;greeting;', 'https://dev.mysql.com/doc/refman/8.0/en/string-functions.html#function_concat', NULL, NULL, NULL, '+--------------+
| greeting     |
+--------------+
| Hello, World |
+--------------+'),
(11, 4, '<span class="k">SELECT</span>&nbsp;<span class="k">CONCAT</span>(''Hello'',&nbsp;'',&nbsp;'',&nbsp;''World'')&nbsp;<span class="k">AS</span>&nbsp;greeting;', 'https://mariadb.com/kb/en/concat/', NULL, NULL, NULL, '+--------------+
| greeting     |
+--------------+
| Hello, World |
+--------------+'),
(11, 5, '<span class="k">SELECT</span>&nbsp;''Hello,&nbsp;''&nbsp;+&nbsp;''World''&nbsp;<span class="k">AS</span>&nbsp;greeting;', 'https://learn.microsoft.com/en-us/sql/t-sql/language-elements/string-concatenation-transact-sql', NULL, NULL, NULL, 'greeting
------------
Hello, World

(1 rows affected)'),
(11, 6, '<span class="k">SELECT</span>&nbsp;''Hello,&nbsp;''&nbsp;||&nbsp;''World''&nbsp;<span class="k">AS</span>&nbsp;greeting&nbsp;<span class="k">FROM</span>&nbsp;dual;', 'https://docs.oracle.com/en/database/oracle/oracle-database/19/sqlrf/Concatenation-Operator.html', NULL, NULL, NULL, 'GREETING
------------
Hello, World');

INSERT INTO description (id_topic, id_lang, local, description) VALUES
(11, 1, 'en', '<code>SELECT</code> lists the columns to return and <code>ORDER BY</code> sorts the rows. SQLite shows whole REAL numbers with <code>.0</code>.'),
(11, 1, 'ru', '<code>SELECT</code> перечисляет возвращаемые столбцы, а <code>ORDER BY</code> сортирует строки. SQLite выводит целые REAL-числа с <code>.0</code>.'),
(12, 1, 'en', '<code>WHERE</code> keeps only the rows that match. In SQLite <code>LIKE</code> ignores the case of ASCII letters.'),
(12, 1, 'ru', '<code>WHERE</code> оставляет только подходящие строки. В SQLite <code>LIKE</code> не различает регистр латинских букв.'),
(13, 1, 'en', '<code>JOIN ... ON</code> combines rows of two tables; here the second table is built inline with <code>WITH</code>.'),
(13, 1, 'ru', '<code>JOIN ... ON</code> объединяет строки двух таблиц; здесь вторая таблица задана прямо в запросе через <code>WITH</code>.'),
(21, 1, 'en', 'SQLite has few storage types: INTEGER, REAL, TEXT, BLOB. <code>INTEGER PRIMARY KEY</code> numbers rows automatically.'),
(21, 1, 'ru', 'В SQLite мало типов хранения: INTEGER, REAL, TEXT, BLOB. <code>INTEGER PRIMARY KEY</code> нумерует строки автоматически.'),
(22, 1, 'en', 'One <code>INSERT</code> can add several rows; <code>changes()</code> returns how many rows were added.'),
(22, 1, 'ru', 'Один <code>INSERT</code> может добавить несколько строк; <code>changes()</code> возвращает их количество.'),
(11, 2, 'en', '<code>SELECT</code> lists the columns to return and <code>ORDER BY</code> sorts the rows. NUMERIC(8, 2) keeps two decimals.'),
(11, 2, 'ru', '<code>SELECT</code> перечисляет возвращаемые столбцы, а <code>ORDER BY</code> сортирует строки. NUMERIC(8, 2) хранит два знака после запятой.'),
(12, 2, 'en', 'In PostgreSQL <code>LIKE</code> is case-sensitive; <code>ILIKE</code> ignores case.'),
(12, 2, 'ru', 'В PostgreSQL <code>LIKE</code> учитывает регистр, а <code>ILIKE</code> – нет.'),
(13, 2, 'en', '<code>JOIN ... ON</code> combines rows of two tables; here the second table is built inline with <code>WITH</code>.'),
(13, 2, 'ru', '<code>JOIN ... ON</code> объединяет строки двух таблиц; здесь вторая таблица задана прямо в запросе через <code>WITH</code>.'),
(21, 2, 'en', '<code>SERIAL</code> creates an auto-incrementing integer column backed by a sequence.'),
(21, 2, 'ru', '<code>SERIAL</code> создаёт автоинкрементный целочисленный столбец на основе последовательности.'),
(22, 2, 'en', '<code>RETURNING</code> gives back values of the inserted rows, such as the generated ids.'),
(22, 2, 'ru', '<code>RETURNING</code> возвращает значения вставленных строк, например сгенерированные id.');

INSERT INTO dictionary (id_lang, keyword, direct_link, is_func, is_attr, is_object) VALUES
(1, 'select', 'https://www.sqlite.org/lang_select.html', 0, 0, 0),
(1, 'insert', 'https://www.sqlite.org/lang_insert.html', 0, 0, 0),
(1, 'create', 'https://www.sqlite.org/lang_createtable.html', 0, 0, 0),
(1, 'join', 'https://www.sqlite.org/syntax/join-clause.html', 0, 0, 0),
(1, 'changes', 'https://www.sqlite.org/lang_corefunc.html#changes', 1, 0, 0),
(2, 'select', 'https://www.postgresql.org/docs/current/sql-select.html', 0, 0, 0),
(2, 'insert', 'https://www.postgresql.org/docs/current/sql-insert.html', 0, 0, 0),
(2, 'join', 'https://www.postgresql.org/docs/current/queries-table-expressions.html#QUERIES-JOIN', 0, 0, 0),
(2, 'ilike', 'https://www.postgresql.org/docs/current/functions-matching.html#FUNCTIONS-LIKE', 0, 0, 0);

INSERT INTO parameter (id, version) VALUES (1, 1.0);
