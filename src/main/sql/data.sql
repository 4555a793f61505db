-- "Universal" code samples: tools/build-data.py builds this into data.sqlite (data.zip).

CREATE TABLE topic (
    id_topic INTEGER PRIMARY KEY,
    id_topic_parent INTEGER NOT NULL,
    need_pay INTEGER NOT NULL DEFAULT 0,
    universal_desc INTEGER NOT NULL DEFAULT 0,
    id_sort INTEGER,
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
(2, 'Java', '1.0', 1, 'https://dev.java/'),
(6, 'Python', '1.0', 1, 'https://www.python.org/'),
(7, 'JavaScript', '1.0', 1, 'https://developer.mozilla.org/en-US/docs/Web/JavaScript'),
(8, 'Go', '0.1', 0, 'https://go.dev/'),
(1, 'Swift', '0.1', 0, 'https://www.swift.org/'),
(3, 'C#', '0.1', 0, 'https://learn.microsoft.com/en-us/dotnet/csharp/'),
(5, 'C++', '0.1', 0, 'https://isocpp.org/');

INSERT INTO local (local, language, lang_en, lang_ru, is_ready) VALUES
('en', 'English', 'English', 'Английский', 1),
('ru', 'Русский', 'Russian', 'Русский', 1),
('de', 'Deutsch', 'German', 'Немецкий', 0);

-- id_topic_parent 0 = root; id_sort sets the order within a level
INSERT INTO topic (id_topic, id_topic_parent, need_pay, universal_desc, id_sort, topic_en, topic_ru, topic_de) VALUES
(1, 0, 0, 0, 1, 'Basics', 'Основы', 'Grundlagen'),
(11, 1, 0, 1, 1, 'Hello World', 'Привет, мир', 'Hallo Welt'),
(12, 1, 0, 0, 2, 'Variables', 'Переменные', 'Variablen'),
(13, 1, 0, 0, 3, 'Conditions', 'Условия', 'Bedingungen'),
(14, 1, 0, 0, 4, 'Loops', 'Циклы', 'Schleifen'),
(141, 14, 0, 0, 1, 'For loop', 'Цикл for', 'For-Schleife'),
(142, 14, 1, 0, 2, 'While loop', 'Цикл while', NULL),
(2, 0, 0, 0, 2, 'Strings', 'Строки', 'Zeichenketten'),
(21, 2, 0, 0, 1, 'Concatenation', 'Конкатенация', 'Verkettung'),
(22, 2, 1, 0, 2, 'Substring', 'Подстрока', ''),
(3, 0, 0, 0, 3, 'Collections', 'Коллекции', 'Sammlungen'),
(31, 3, 0, 0, 1, 'Lists', 'Списки', 'Listen'),
(32, 3, 1, 0, 2, 'Maps', 'Словари', 'Maps'),
(4, 0, 0, 0, 4, 'Functions', 'Функции', 'Funktionen'),
(41, 4, 0, 0, 1, 'Define a function', 'Объявление функции', 'Funktion definieren'),
(42, 4, 1, 0, 2, 'Recursion', 'Рекурсия', 'Rekursion'),
(5, 0, 1, 0, 5, 'Files', 'Файлы', 'Dateien'),
(51, 5, 1, 0, 1, 'Read a file', 'Чтение файла', 'Datei lesen'),
(52, 5, 1, 0, 2, 'Write a file', 'Запись в файл', 'Datei schreiben');

INSERT INTO topic_lang (id_topic, id_lang, topic_en, topic_ru, topic_de) VALUES
(31, 7, 'Arrays', 'Массивы', 'Arrays'),
(32, 6, 'Dictionaries', 'Словари', 'Wörterbücher');

INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES
(11, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(&quot;Hello,&nbsp;World!&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/getStarted/application/index.html', NULL, NULL, 'https://www.youtube.com/watch?v=eIrMbAQSU34', 'Hello, World!'),
(12, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">int</span>&nbsp;count&nbsp;=&nbsp;3;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">double</span>&nbsp;price&nbsp;=&nbsp;9.99;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;String&nbsp;name&nbsp;=&nbsp;&quot;Apple&quot;;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(name&nbsp;+&nbsp;&quot;:&nbsp;&quot;&nbsp;+&nbsp;count&nbsp;+&nbsp;&quot;&nbsp;x&nbsp;&quot;&nbsp;+&nbsp;price);<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/nutsandbolts/variables.html', NULL, NULL, NULL, 'Apple: 3 x 9.99'),
(13, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">int</span>&nbsp;n&nbsp;=&nbsp;7;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">if</span>&nbsp;(n&nbsp;%&nbsp;2&nbsp;==&nbsp;0)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(n&nbsp;+&nbsp;&quot;&nbsp;is&nbsp;even&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}&nbsp;<span class="k">else</span>&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(n&nbsp;+&nbsp;&quot;&nbsp;is&nbsp;odd&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/nutsandbolts/if.html', NULL, NULL, NULL, '7 is odd'),
(141, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">for</span>&nbsp;(<span class="k">int</span>&nbsp;i&nbsp;=&nbsp;1;&nbsp;i&nbsp;&lt;=&nbsp;3;&nbsp;i++)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(&quot;Step&nbsp;&quot;&nbsp;+&nbsp;i);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/nutsandbolts/for.html', NULL, NULL, NULL, 'Step 1
Step 2
Step 3'),
(142, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">int</span>&nbsp;n&nbsp;=&nbsp;10;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">while</span>&nbsp;(n&nbsp;&gt;&nbsp;0)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(n);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n&nbsp;-=&nbsp;4;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/nutsandbolts/while.html', NULL, NULL, NULL, '10
6
2'),
(21, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;String&nbsp;first&nbsp;=&nbsp;&quot;Hello&quot;;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;String&nbsp;second&nbsp;=&nbsp;&quot;World&quot;;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(first&nbsp;+&nbsp;&quot;,&nbsp;&quot;&nbsp;+&nbsp;second&nbsp;+&nbsp;&quot;!&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(String.<span class="k">join</span>(&quot;-&quot;,&nbsp;&quot;a&quot;,&nbsp;&quot;b&quot;,&nbsp;&quot;c&quot;));<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/data/strings.html', NULL, NULL, NULL, 'Hello, World!
a-b-c'),
(22, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;String&nbsp;s&nbsp;=&nbsp;&quot;Hello,&nbsp;World&quot;;<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(s.<span class="k">substring</span>(7));<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(s.<span class="k">substring</span>(0,&nbsp;5));<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/data/manipstrings.html', NULL, NULL, NULL, 'World
Hello'),
(31, 2, '<span class="k">import</span>&nbsp;java.util.ArrayList;<br><span class="k">import</span>&nbsp;java.util.List;<br><span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List&lt;String&gt;&nbsp;items&nbsp;=&nbsp;<span class="k">new</span>&nbsp;ArrayList&lt;&gt;();<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;items.<span class="k">add</span>(&quot;apple&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;items.<span class="k">add</span>(&quot;banana&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(items&nbsp;+&nbsp;&quot;&nbsp;size=&quot;&nbsp;+&nbsp;items.<span class="k">size</span>());<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/collections/interfaces/list.html', NULL, NULL, NULL, '[apple, banana] size=2'),
(32, 2, '<span class="k">import</span>&nbsp;java.util.TreeMap;<br><span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;TreeMap&lt;String,&nbsp;Integer&gt;&nbsp;ages&nbsp;=&nbsp;<span class="k">new</span>&nbsp;TreeMap&lt;&gt;();<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ages.<span class="k">put</span>(&quot;Bob&quot;,&nbsp;25);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ages.<span class="k">put</span>(&quot;Alice&quot;,&nbsp;30);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(ages);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(ages.<span class="k">get</span>(&quot;Alice&quot;));<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/collections/interfaces/map.html', NULL, NULL, NULL, '{Alice=30, Bob=25}
30'),
(41, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">static</span>&nbsp;<span class="k">int</span>&nbsp;square(<span class="k">int</span>&nbsp;x)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;x&nbsp;*&nbsp;x;<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(square(5));<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/javaOO/methods.html', NULL, NULL, NULL, '25'),
(42, 2, '<span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">static</span>&nbsp;<span class="k">long</span>&nbsp;factorial(<span class="k">int</span>&nbsp;n)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;n&nbsp;&lt;=&nbsp;1&nbsp;?&nbsp;1&nbsp;:&nbsp;n&nbsp;*&nbsp;factorial(n&nbsp;-&nbsp;1);<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(factorial(5));<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/java/javaOO/methods.html', NULL, NULL, NULL, '120'),
(51, 2, '<span class="k">import</span>&nbsp;java.nio.file.Files;<br><span class="k">import</span>&nbsp;java.nio.file.Path;<br><span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;<span class="k">throws</span>&nbsp;Exception&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">for</span>&nbsp;(String&nbsp;line&nbsp;:&nbsp;Files.<span class="k">readAllLines</span>(Path.<span class="k">of</span>(&quot;data.txt&quot;)))&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(line);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/essential/io/file.html', NULL, NULL, NULL, 'first line
second line'),
(52, 2, '<span class="k">import</span>&nbsp;java.nio.file.Files;<br><span class="k">import</span>&nbsp;java.nio.file.Path;<br><span class="k">import</span>&nbsp;java.util.List;<br><span class="k">public</span>&nbsp;<span class="k">class</span>&nbsp;Main&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">public</span>&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;main(String[]&nbsp;args)&nbsp;<span class="k">throws</span>&nbsp;Exception&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Path&nbsp;file&nbsp;=&nbsp;Path.<span class="k">of</span>(&quot;data.txt&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Files.<span class="k">write</span>(file,&nbsp;List.<span class="k">of</span>(&quot;first&nbsp;line&quot;,&nbsp;&quot;second&nbsp;line&quot;));<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.<span class="k">println</span>(&quot;Saved&nbsp;&quot;&nbsp;+&nbsp;Files.<span class="k">size</span>(file)&nbsp;+&nbsp;&quot;&nbsp;bytes&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://docs.oracle.com/javase/tutorial/essential/io/file.html', NULL, NULL, NULL, 'Saved 23 bytes'),
(11, 6, '<span class="k">def</span>&nbsp;main():<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(&quot;Hello,&nbsp;World!&quot;)<br><br><span class="k">if</span>&nbsp;__name__&nbsp;==&nbsp;&quot;__main__&quot;:<br>&nbsp;&nbsp;&nbsp;&nbsp;main()', 'https://docs.python.org/3/library/functions.html#print', 'https://www.python.org/static/img/python-logo.png', 'Python logo', 'https://www.youtube.com/watch?v=_uQrJ0TkZlc', 'Hello, World!'),
(12, 6, 'count&nbsp;=&nbsp;3<br>price&nbsp;=&nbsp;9.99<br>name&nbsp;=&nbsp;&quot;Apple&quot;<br><span class="k">print</span>(name&nbsp;+&nbsp;&quot;:&quot;,&nbsp;count,&nbsp;&quot;x&quot;,&nbsp;price)<br><span class="k">print</span>(<span class="k">type</span>(count).__name__,&nbsp;<span class="k">type</span>(price).__name__,&nbsp;<span class="k">type</span>(name).__name__)', 'https://docs.python.org/3/tutorial/introduction.html', NULL, NULL, NULL, 'Apple: 3 x 9.99
int float str'),
(13, 6, 'n&nbsp;=&nbsp;7<br><span class="k">if</span>&nbsp;n&nbsp;%&nbsp;2&nbsp;==&nbsp;0:<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(n,&nbsp;&quot;is&nbsp;even&quot;)<br><span class="k">else</span>:<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(n,&nbsp;&quot;is&nbsp;odd&quot;)', 'https://docs.python.org/3/tutorial/controlflow.html#if-statements', NULL, NULL, NULL, '7 is odd'),
(141, 6, 'fruits&nbsp;=&nbsp;[&quot;apple&quot;,&nbsp;&quot;banana&quot;]<br><span class="k">for</span>&nbsp;i&nbsp;<span class="k">in</span>&nbsp;<span class="k">range</span>(1,&nbsp;4):<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(&quot;Step&quot;,&nbsp;i)<br><span class="k">for</span>&nbsp;index,&nbsp;fruit&nbsp;<span class="k">in</span>&nbsp;<span class="k">enumerate</span>(fruits):<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(index,&nbsp;fruit)', 'https://docs.python.org/3/tutorial/controlflow.html#for-statements', 'https://upload.wikimedia.org/wikipedia/commons/0/06/For-loop-diagram.png', 'Flow of a for loop', NULL, 'Step 1
Step 2
Step 3
0 apple
1 banana'),
(142, 6, 'n&nbsp;=&nbsp;10<br><span class="k">while</span>&nbsp;n&nbsp;&gt;&nbsp;0:<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(n)<br>&nbsp;&nbsp;&nbsp;&nbsp;n&nbsp;-=&nbsp;4', 'https://docs.python.org/3/reference/compound_stmts.html#the-while-statement', NULL, NULL, NULL, '10
6
2'),
(21, 6, 'first&nbsp;=&nbsp;&quot;Hello&quot;<br>second&nbsp;=&nbsp;&quot;World&quot;<br><span class="k">print</span>(first&nbsp;+&nbsp;&quot;,&nbsp;&quot;&nbsp;+&nbsp;second&nbsp;+&nbsp;&quot;!&quot;)<br><span class="k">print</span>(&quot;-&quot;.<span class="k">join</span>([&quot;a&quot;,&nbsp;&quot;b&quot;,&nbsp;&quot;c&quot;]))', 'https://docs.python.org/3/library/stdtypes.html#str.join', NULL, NULL, NULL, 'Hello, World!
a-b-c'),
(22, 6, 's&nbsp;=&nbsp;&quot;Hello,&nbsp;World&quot;<br><span class="k">print</span>(s[7:])<br><span class="k">print</span>(s[:5])<br><span class="k">print</span>(<span class="k">len</span>(s))', 'https://docs.python.org/3/tutorial/introduction.html#text', NULL, NULL, NULL, 'World
Hello
12'),
(31, 6, 'items&nbsp;=&nbsp;[&quot;apple&quot;]<br>items.<span class="k">append</span>(&quot;banana&quot;)<br><span class="k">print</span>(items,&nbsp;&quot;size&nbsp;=&quot;,&nbsp;<span class="k">len</span>(items))<br><span class="k">print</span>(<span class="k">sorted</span>(items,&nbsp;reverse=<span class="k">True</span>))', 'https://docs.python.org/3/tutorial/datastructures.html#more-on-lists', NULL, NULL, NULL, '[''apple'', ''banana''] size = 2
[''banana'', ''apple'']'),
(32, 6, 'ages&nbsp;=&nbsp;{&quot;Bob&quot;:&nbsp;25}<br>ages[&quot;Alice&quot;]&nbsp;=&nbsp;30<br><span class="k">for</span>&nbsp;name&nbsp;<span class="k">in</span>&nbsp;<span class="k">sorted</span>(ages):<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(name,&nbsp;ages[name])<br><span class="k">print</span>(ages.<span class="k">get</span>(&quot;Carol&quot;,&nbsp;0))', 'https://docs.python.org/3/tutorial/datastructures.html#dictionaries', NULL, NULL, NULL, 'Alice 30
Bob 25
0'),
(41, 6, '<span class="k">def</span>&nbsp;square(x):<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;x&nbsp;*&nbsp;x<br><br><span class="k">print</span>(square(5))', 'https://docs.python.org/3/tutorial/controlflow.html#defining-functions', NULL, NULL, NULL, '25'),
(42, 6, '<span class="k">def</span>&nbsp;factorial(n):<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;1&nbsp;<span class="k">if</span>&nbsp;n&nbsp;&lt;=&nbsp;1&nbsp;<span class="k">else</span>&nbsp;n&nbsp;*&nbsp;factorial(n&nbsp;-&nbsp;1)<br><br><span class="k">print</span>(factorial(5))', 'https://docs.python.org/3/tutorial/controlflow.html#defining-functions', NULL, NULL, NULL, '120'),
(51, 6, '<span class="k">with</span>&nbsp;<span class="k">open</span>(&quot;data.txt&quot;)&nbsp;<span class="k">as</span>&nbsp;f:<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">for</span>&nbsp;line&nbsp;<span class="k">in</span>&nbsp;f:<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">print</span>(line.<span class="k">rstrip</span>())', 'https://docs.python.org/3/tutorial/inputoutput.html#reading-and-writing-files', NULL, NULL, NULL, 'first line
second line'),
(52, 6, '<span class="k">import</span>&nbsp;os<br><br><span class="k">with</span>&nbsp;<span class="k">open</span>(&quot;data.txt&quot;,&nbsp;&quot;w&quot;)&nbsp;<span class="k">as</span>&nbsp;f:<br>&nbsp;&nbsp;&nbsp;&nbsp;f.<span class="k">write</span>(&quot;first&nbsp;line\n&quot;)<br>&nbsp;&nbsp;&nbsp;&nbsp;f.<span class="k">write</span>(&quot;second&nbsp;line\n&quot;)<br><span class="k">print</span>(&quot;Saved&quot;,&nbsp;os.path.<span class="k">getsize</span>(&quot;data.txt&quot;),&nbsp;&quot;bytes&quot;)', 'https://docs.python.org/3/tutorial/inputoutput.html#reading-and-writing-files', NULL, NULL, NULL, 'Saved 23 bytes'),
(11, 7, '<span class="k">function</span>&nbsp;main()&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(&quot;Hello,&nbsp;World!&quot;);<br>}<br>main();', 'https://developer.mozilla.org/en-US/docs/Web/API/console/log_static', NULL, NULL, NULL, 'Hello, World!'),
(12, 7, '<span class="k">const</span>&nbsp;name&nbsp;=&nbsp;&quot;Apple&quot;;<br><span class="k">const</span>&nbsp;price&nbsp;=&nbsp;9.99;<br><span class="k">let</span>&nbsp;count&nbsp;=&nbsp;3;<br>count&nbsp;+=&nbsp;1;<br>console.<span class="k">log</span>(`${name}:&nbsp;${count}&nbsp;x&nbsp;${price}`);<br>console.<span class="k">log</span>(<span class="k">typeof</span>&nbsp;count,&nbsp;<span class="k">typeof</span>&nbsp;name);', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Guide/Grammar_and_types#declarations', NULL, NULL, NULL, 'Apple: 4 x 9.99
number string'),
(13, 7, '<span class="k">const</span>&nbsp;n&nbsp;=&nbsp;7;<br><span class="k">if</span>&nbsp;(n&nbsp;%&nbsp;2&nbsp;===&nbsp;0)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(n&nbsp;+&nbsp;&quot;&nbsp;is&nbsp;even&quot;);<br>}&nbsp;<span class="k">else</span>&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(n&nbsp;+&nbsp;&quot;&nbsp;is&nbsp;odd&quot;);<br>}', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Statements/if...else', NULL, NULL, NULL, '7 is odd'),
(141, 7, '<span class="k">for</span>&nbsp;(<span class="k">let</span>&nbsp;i&nbsp;=&nbsp;1;&nbsp;i&nbsp;&lt;=&nbsp;3;&nbsp;i++)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(&quot;Step&nbsp;&quot;&nbsp;+&nbsp;i);<br>}', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Statements/for', NULL, NULL, NULL, 'Step 1
Step 2
Step 3'),
(142, 7, '<span class="k">let</span>&nbsp;n&nbsp;=&nbsp;10;<br><span class="k">while</span>&nbsp;(n&nbsp;&gt;&nbsp;0)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(n);<br>&nbsp;&nbsp;&nbsp;&nbsp;n&nbsp;-=&nbsp;4;<br>}', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Statements/while', NULL, NULL, NULL, '10
6
2'),
(21, 7, '<span class="k">const</span>&nbsp;first&nbsp;=&nbsp;&quot;Hello&quot;;<br><span class="k">const</span>&nbsp;second&nbsp;=&nbsp;&quot;World&quot;;<br>console.<span class="k">log</span>(first&nbsp;+&nbsp;&quot;,&nbsp;&quot;&nbsp;+&nbsp;second&nbsp;+&nbsp;&quot;!&quot;);<br>console.<span class="k">log</span>(`${first},&nbsp;${second}!`);<br>console.<span class="k">log</span>([&quot;a&quot;,&nbsp;&quot;b&quot;,&nbsp;&quot;c&quot;].<span class="k">join</span>(&quot;-&quot;));', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Template_literals', NULL, NULL, NULL, 'Hello, World!
Hello, World!
a-b-c'),
(22, 7, '<span class="k">const</span>&nbsp;s&nbsp;=&nbsp;&quot;Hello,&nbsp;World&quot;;<br>console.<span class="k">log</span>(s.<span class="k">substring</span>(7));<br>console.<span class="k">log</span>(s.<span class="k">slice</span>(0,&nbsp;5));<br>console.<span class="k">log</span>(s.<span class="k">length</span>);', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Global_Objects/String/substring', NULL, NULL, NULL, 'World
Hello
12'),
(31, 7, '<span class="k">const</span>&nbsp;items&nbsp;=&nbsp;[&quot;apple&quot;];<br>items.<span class="k">push</span>(&quot;banana&quot;);<br>console.<span class="k">log</span>(items.<span class="k">join</span>(&quot;,&nbsp;&quot;));<br>console.<span class="k">log</span>(&quot;size&nbsp;=&nbsp;&quot;&nbsp;+&nbsp;items.<span class="k">length</span>);', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Global_Objects/Array', NULL, NULL, NULL, 'apple, banana
size = 2'),
(32, 7, '<span class="k">const</span>&nbsp;ages&nbsp;=&nbsp;<span class="k">new</span>&nbsp;<span class="k">Map</span>();<br>ages.<span class="k">set</span>(&quot;Bob&quot;,&nbsp;25);<br>ages.<span class="k">set</span>(&quot;Alice&quot;,&nbsp;30);<br><span class="k">for</span>&nbsp;(<span class="k">const</span>&nbsp;[name,&nbsp;age]&nbsp;<span class="k">of</span>&nbsp;ages)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(name,&nbsp;age);<br>}<br>console.<span class="k">log</span>(ages.<span class="k">get</span>(&quot;Carol&quot;)&nbsp;??&nbsp;0);', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Global_Objects/Map', NULL, NULL, NULL, 'Bob 25
Alice 30
0'),
(41, 7, '<span class="k">function</span>&nbsp;square(x)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;x&nbsp;*&nbsp;x;<br>}<br>console.<span class="k">log</span>(square(5));', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Guide/Functions', NULL, NULL, NULL, '25'),
(42, 7, '<span class="k">function</span>&nbsp;factorial(n)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">if</span>&nbsp;(n&nbsp;&lt;=&nbsp;1)&nbsp;<span class="k">return</span>&nbsp;1;<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;n&nbsp;*&nbsp;factorial(n&nbsp;-&nbsp;1);<br>}<br>console.<span class="k">log</span>(factorial(5));', 'https://developer.mozilla.org/en-US/docs/Glossary/Recursion', NULL, NULL, NULL, '120'),
(51, 7, '<span class="k">const</span>&nbsp;fs&nbsp;=&nbsp;<span class="k">require</span>(&quot;fs&quot;);<br><span class="k">const</span>&nbsp;text&nbsp;=&nbsp;fs.<span class="k">readFileSync</span>(&quot;data.txt&quot;,&nbsp;&quot;utf8&quot;);<br><span class="k">for</span>&nbsp;(<span class="k">const</span>&nbsp;line&nbsp;<span class="k">of</span>&nbsp;text.<span class="k">trim</span>().<span class="k">split</span>(&quot;\n&quot;))&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;console.<span class="k">log</span>(line);<br>}', 'https://nodejs.org/api/fs.html#fsreadfilesyncpath-options', NULL, NULL, NULL, 'first line
second line'),
(11, 8, '<span class="k">package</span>&nbsp;main<br><br><span class="k">import</span>&nbsp;&quot;fmt&quot;<br><br><span class="k">func</span>&nbsp;main()&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;fmt.<span class="k">Println</span>(&quot;Hello,&nbsp;World!&quot;)<br>}', 'https://go.dev/doc/tutorial/getting-started', NULL, NULL, NULL, 'Hello, World!'),
(141, 8, '<span class="k">package</span>&nbsp;main<br><br><span class="k">import</span>&nbsp;&quot;fmt&quot;<br><br><span class="k">func</span>&nbsp;main()&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">for</span>&nbsp;i&nbsp;:=&nbsp;1;&nbsp;i&nbsp;&lt;=&nbsp;3;&nbsp;i++&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;fmt.<span class="k">Println</span>(&quot;Step&quot;,&nbsp;i)<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://go.dev/tour/flowcontrol/1', NULL, NULL, NULL, 'Step 1
Step 2
Step 3'),
(11, 1, '<span class="k">print</span>(&quot;Hello,&nbsp;World!&quot;)', 'https://docs.swift.org/swift-book/documentation/the-swift-programming-language/guidedtour/', NULL, NULL, NULL, 'Hello, World!'),
(11, 3, '<span class="k">using</span>&nbsp;System;<br><br><span class="k">class</span>&nbsp;Program&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">static</span>&nbsp;<span class="k">void</span>&nbsp;Main()&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Console.<span class="k">WriteLine</span>(&quot;Hello,&nbsp;World!&quot;);<br>&nbsp;&nbsp;&nbsp;&nbsp;}<br>}', 'https://learn.microsoft.com/en-us/dotnet/api/system.console.writeline', NULL, NULL, NULL, 'Hello, World!'),
(11, 5, '<span class="k">#include</span>&nbsp;&lt;iostream&gt;<br><br><span class="k">int</span>&nbsp;main()&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;std::cout&nbsp;&lt;&lt;&nbsp;&quot;Hello,&nbsp;World!&quot;&nbsp;&lt;&lt;&nbsp;std::endl;<br>&nbsp;&nbsp;&nbsp;&nbsp;<span class="k">return</span>&nbsp;0;<br>}', 'https://en.cppreference.com/w/cpp/io/cout', NULL, NULL, NULL, 'Hello, World!');

-- 141/142 have no text of their own (parent 14 is used); 32 has English only; 11 is universal_desc
INSERT INTO description (id_topic, id_lang, local, description) VALUES
(11, 2, 'en', 'The smallest program that prints a line of text. It shows where a program starts and how it writes to the console.'),
(11, 2, 'ru', 'Самая маленькая программа, которая печатает строку текста. Она показывает, где начинается программа и как она пишет в консоль.'),
(11, 2, 'de', 'Das kleinste Programm, das eine Textzeile ausgibt. Es zeigt, wo ein Programm beginnt und wie es auf die Konsole schreibt.'),
(12, 2, 'en', 'A variable has a type and a name: <code>int</code> holds whole numbers, <code>double</code> fractions and <code>String</code> text.'),
(12, 2, 'ru', 'Переменная в Java имеет тип и имя: <code>int</code> хранит целые числа, <code>double</code> дробные, а <code>String</code> текст.'),
(13, 2, 'en', '<code>if</code> runs a block when the condition is true; otherwise the <code>else</code> block runs.'),
(13, 2, 'ru', '<code>if</code> выполняет блок, если условие истинно; иначе выполняется блок <code>else</code>.'),
(13, 2, 'de', '<code>if</code> führt einen Block aus, wenn die Bedingung wahr ist; sonst läuft der <code>else</code>-Block.'),
(14, 2, 'en', 'Loops repeat a block of code. Java has <code>for</code>, <code>while</code> and <code>do-while</code> loops.'),
(14, 2, 'ru', 'Циклы повторяют блок кода. В Java есть циклы <code>for</code>, <code>while</code> и <code>do-while</code>.'),
(14, 2, 'de', 'Schleifen wiederholen einen Codeblock. Java kennt <code>for</code>-, <code>while</code>- und <code>do-while</code>-Schleifen.'),
(21, 2, 'en', 'The <code>+</code> operator joins strings; <code>String.join</code> joins several strings with a separator.'),
(21, 2, 'ru', 'Оператор <code>+</code> склеивает строки, а <code>String.join</code> соединяет несколько строк через разделитель.'),
(22, 2, 'en', '<code>substring(begin)</code> returns the text from index begin to the end; <code>substring(begin, end)</code> stops before index end.'),
(22, 2, 'ru', '<code>substring(begin)</code> возвращает текст от индекса begin до конца; <code>substring(begin, end)</code> останавливается перед индексом end.'),
(31, 2, 'en', '<code>ArrayList</code> is a resizable list: <code>add</code> appends an element and <code>size</code> returns the number of elements.'),
(31, 2, 'ru', '<code>ArrayList</code> – список переменной длины: <code>add</code> добавляет элемент, <code>size</code> возвращает их количество.'),
(32, 2, 'en', '<code>TreeMap</code> keeps key-value pairs sorted by key; <code>put</code> adds a pair and <code>get</code> reads a value.'),
(41, 2, 'en', 'A method is declared with a return type, a name and parameters; <code>return</code> gives back the result.'),
(41, 2, 'ru', 'Метод объявляется с типом результата, именем и параметрами; <code>return</code> возвращает результат.'),
(42, 2, 'en', 'A recursive method calls itself with a smaller argument until it reaches the base case.'),
(42, 2, 'ru', 'Рекурсивный метод вызывает сам себя с меньшим аргументом, пока не дойдёт до базового случая.'),
(51, 2, 'en', '<code>Files.readAllLines</code> reads a whole text file into a list of lines. data.txt is created by the <i>Write a file</i> sample.'),
(51, 2, 'ru', '<code>Files.readAllLines</code> читает весь текстовый файл в список строк. Файл data.txt создаёт пример <i>Запись в файл</i>.'),
(51, 2, 'de', '<code>Files.readAllLines</code> liest eine ganze Textdatei als Liste von Zeilen ein.'),
(52, 2, 'en', '<code>Files.write</code> writes a list of lines to a file, creating or replacing it.'),
(52, 2, 'ru', '<code>Files.write</code> записывает список строк в файл, создавая или перезаписывая его.'),
(12, 6, 'en', 'Python variables need no declaration: the type comes from the assigned value, as <code>type()</code> shows.'),
(12, 6, 'ru', 'Переменные в Python не объявляются: тип определяется присвоенным значением, что и показывает <code>type()</code>.'),
(12, 6, 'de', 'Variablen in Python werden nicht deklariert: der Typ ergibt sich aus dem zugewiesenen Wert, wie <code>type()</code> zeigt.'),
(13, 6, 'en', '<code>if</code> and <code>else</code> choose a branch; the block is marked by indentation.'),
(13, 6, 'ru', '<code>if</code> и <code>else</code> выбирают ветку; блок выделяется отступом.'),
(14, 6, 'en', 'Python has two loops: <code>for</code> walks over any iterable, and <code>while</code> repeats while a condition holds.'),
(14, 6, 'ru', 'В Python два цикла: <code>for</code> проходит по любой последовательности, а <code>while</code> повторяется, пока условие истинно.'),
(21, 6, 'en', 'Strings are joined with <code>+</code>; <code>str.join</code> joins a list with a separator.'),
(21, 6, 'ru', 'Строки склеиваются через <code>+</code>; <code>str.join</code> соединяет список через разделитель.'),
(22, 6, 'en', 'A slice <code>s[start:end]</code> cuts out part of a string; <code>len</code> returns its length.'),
(22, 6, 'ru', 'Срез <code>s[start:end]</code> вырезает часть строки; <code>len</code> возвращает её длину.'),
(31, 6, 'en', 'A list is written in square brackets; <code>append</code> adds an element and <code>sorted</code> returns a sorted copy.'),
(31, 6, 'ru', 'Список записывается в квадратных скобках; <code>append</code> добавляет элемент, а <code>sorted</code> возвращает отсортированную копию.'),
(32, 6, 'en', 'A dict maps keys to values; <code>get</code> returns a default when the key is missing.'),
(41, 6, 'en', 'A function is defined with <code>def</code> and hands back its result with <code>return</code>.'),
(41, 6, 'ru', 'Функция определяется через <code>def</code> и возвращает результат через <code>return</code>.'),
(42, 6, 'en', 'A recursive function calls itself; Python limits the depth to about 1000 calls.'),
(42, 6, 'ru', 'Рекурсивная функция вызывает сама себя; Python ограничивает глубину примерно 1000 вызовами.'),
(51, 6, 'en', '<code>open</code> in a <code>with</code> block closes the file automatically; iterating over the file yields its lines.'),
(51, 6, 'ru', '<code>open</code> в блоке <code>with</code> закрывает файл автоматически; перебор файла даёт его строки.'),
(52, 6, 'en', 'Mode <code>"w"</code> creates the file or empties an existing one.'),
(52, 6, 'ru', 'Режим <code>"w"</code> создаёт файл или очищает существующий.'),
(52, 6, 'de', 'Der Modus <code>"w"</code> legt die Datei an oder leert eine vorhandene.'),
(12, 7, 'en', '<code>const</code> declares a constant and <code>let</code> a variable that can change; <code>typeof</code> tells the type.'),
(12, 7, 'ru', '<code>const</code> объявляет константу, <code>let</code> – изменяемую переменную; <code>typeof</code> сообщает тип.'),
(13, 7, 'en', 'Use <code>===</code> to compare without type conversion.'),
(13, 7, 'ru', 'Используйте <code>===</code>, чтобы сравнивать без приведения типов.'),
(14, 7, 'en', 'JavaScript has <code>for</code>, <code>for...of</code>, <code>while</code> and <code>do...while</code> loops.'),
(14, 7, 'ru', 'В JavaScript есть циклы <code>for</code>, <code>for...of</code>, <code>while</code> и <code>do...while</code>.'),
(21, 7, 'en', 'Besides <code>+</code>, template literals in backticks insert values with <code>${...}</code>.'),
(21, 7, 'ru', 'Кроме <code>+</code>, шаблонные строки в обратных кавычках подставляют значения через <code>${...}</code>.'),
(22, 7, 'en', '<code>substring</code> and <code>slice</code> return part of a string; <code>length</code> is its length.'),
(22, 7, 'ru', '<code>substring</code> и <code>slice</code> возвращают часть строки; <code>length</code> – её длина.'),
(31, 7, 'en', 'Arrays grow with <code>push</code>; <code>join</code> turns them into a string.'),
(31, 7, 'ru', 'Массивы растут через <code>push</code>; <code>join</code> превращает их в строку.'),
(32, 7, 'en', 'A <code>Map</code> keeps keys in insertion order; <code>??</code> supplies a default for a missing key.'),
(41, 7, 'en', 'A function declaration is hoisted, so the function can be called before the line that defines it.'),
(41, 7, 'ru', 'Объявление функции поднимается, поэтому её можно вызвать до строки, где она определена.'),
(42, 7, 'en', 'Every recursive function needs a base case, here <code>n &lt;= 1</code>.'),
(42, 7, 'ru', 'Каждой рекурсивной функции нужен базовый случай, здесь <code>n &lt;= 1</code>.'),
(51, 7, 'en', 'In Node.js <code>fs.readFileSync</code> reads the whole file as a string.'),
(51, 7, 'ru', 'В Node.js <code>fs.readFileSync</code> читает весь файл как строку.'),
(14, 8, 'en', 'Go has a single loop keyword, <code>for</code>, which also serves as a while loop.'),
(14, 8, 'ru', 'В Go есть только одно ключевое слово цикла – <code>for</code>, оно же заменяет while.');

INSERT INTO dictionary (id_lang, keyword, direct_link, is_func, is_attr, is_object) VALUES
(2, 'class', 'https://docs.oracle.com/javase/tutorial/java/javaOO/classdecl.html', 0, 0, 0),
(2, 'public', 'https://docs.oracle.com/javase/tutorial/java/javaOO/accesscontrol.html', 0, 0, 0),
(2, 'static', 'https://docs.oracle.com/javase/tutorial/java/javaOO/classvars.html', 0, 0, 0),
(2, 'for', 'https://docs.oracle.com/javase/tutorial/java/nutsandbolts/for.html', 0, 0, 0),
(2, 'println', 'https://docs.oracle.com/en/java/javase/17/docs/api/java.base/java/io/PrintStream.html#println(java.lang.String)', 1, 0, 0),
(2, 'substring', 'https://docs.oracle.com/en/java/javase/17/docs/api/java.base/java/lang/String.html#substring(int,int)', 1, 0, 0),
(6, 'def', 'https://docs.python.org/3/reference/compound_stmts.html#function-definitions', 0, 0, 0),
(6, 'for', 'https://docs.python.org/3/reference/compound_stmts.html#the-for-statement', 0, 0, 0),
(6, 'return', 'https://docs.python.org/3/reference/simple_stmts.html#the-return-statement', 0, 0, 0),
(6, 'print', 'https://docs.python.org/3/library/functions.html#print', 1, 0, 0),
(6, 'range', 'https://docs.python.org/3/library/stdtypes.html#range', 1, 0, 0),
(6, 'len', 'https://docs.python.org/3/library/functions.html#len', 1, 0, 0),
(7, 'function', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Statements/function', 0, 0, 0),
(7, 'let', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Statements/let', 0, 0, 0),
(7, 'const', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Statements/const', 0, 0, 0),
(7, 'log', 'https://developer.mozilla.org/en-US/docs/Web/API/console/log_static', 1, 0, 0),
(7, 'length', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Global_Objects/String/length', 0, 1, 0),
(7, 'Map', 'https://developer.mozilla.org/en-US/docs/Web/JavaScript/Reference/Global_Objects/Map', 0, 0, 1);

INSERT INTO parameter (id, version) VALUES (1, 1.0);
