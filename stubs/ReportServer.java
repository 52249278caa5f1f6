import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * Stand-in for the report server that hosted the VR applet: a small HTTP server on 127.0.0.1 over
 * an H2 database. It serves the applet's page (a JNLP), its jar and web files, and answers the
 * commands under /scripts/mill/*.dll in the formats the applet parses. Report rendering is not
 * rebuilt: RunReport and PrintReport answer a plain page.
 *
 * The applet sends its values unescaped (spaces, quotes, braces, backslashes), which the JDK's
 * com.sun.net.httpserver refuses with 400, so this server reads the request line itself.
 *
 * Start: java -cp target/test-classes:CLASSPATH ReportServer [port [data folder]]
 */
public class ReportServer {
	final Path root = Path.of(System.getProperty("vr.root", "."));
	final Path data;
	final Connection db;
	final ServerSocket socket;

	ReportServer(int port, Path data) throws Exception {
		this.data = data;
		boolean fresh = !Files.exists(data.resolve("vr.mv.db"));
		if (fresh)
			copyTree(root.resolve("stubs/data"), data.resolve("files"));
		db = DriverManager.getConnection("jdbc:h2:" + data.toAbsolutePath().resolve("vr"), "sa", "");
		if (fresh)
			try (Statement st = db.createStatement()) {
				st.execute("runscript from '" + root.resolve("stubs/report-server.sql").toAbsolutePath() + "'");
			}
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::serve, "report-server");
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Path.of(args.length > 1 ? args[1] : "target/server-data");
		ReportServer server = new ReportServer(port, data);
		System.out.println("Report server on http://127.0.0.1:" + server.port() + "/reports/vr/vr.jnlp");
		Thread.currentThread().join();
	}

	int port() {
		return socket.getLocalPort();
	}

	void stop() throws Exception {
		socket.close();
		db.close();
	}

	static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// ---- HTTP ----

	void serve() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				new Thread(() -> handle(s)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void handle(Socket s) {
		try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
			String requestLine = line(in);
			int length = 0;
			for (String h = line(in); !h.isEmpty(); h = line(in))
				if (h.toLowerCase(Locale.ROOT).startsWith("content-length:"))
					length = Integer.parseInt(h.substring(15).trim());
			byte[] body = in.readNBytes(length);
			// method, then the target as sent (it may hold spaces), then the version
			int first = requestLine.indexOf(' '), last = requestLine.lastIndexOf(' ');
			String method = requestLine.substring(0, first);
			String target = requestLine.substring(first + 1, last);
			Reply reply;
			try {
				reply = answer(target, decode(body));
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.text("Error: " + e.getMessage() + "\r\n");
			}
			out.write(("HTTP/1.0 " + reply.status + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: "
					+ reply.body.length + "\r\nCache-Control: no-cache, no-store\r\nPragma: no-cache\r\nExpires: 0"
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (!method.equals("HEAD"))
				out.write(reply.body);
		} catch (Exception e) {
			// the client went away
		}
	}

	/** One header line, its bytes as UTF-8 where they are valid, else Latin-1. */
	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				b.write(c);
		return decode(b.toByteArray());
	}

	static String decode(byte[] bytes) {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	static class Reply {
		String status = "200 OK", type;
		byte[] body;

		static Reply text(String s) {
			Reply r = new Reply();
			r.type = "text/plain";
			r.body = s.getBytes(StandardCharsets.UTF_8);
			return r;
		}
	}

	Reply answer(String target, String post) throws Exception {
		int q = target.indexOf('?');
		String path = normalize(q < 0 ? target : target.substring(0, q));
		String query = q < 0 ? "" : target.substring(q + 1);
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.startsWith("/scripts/mill/")) {
			int c = query.indexOf('?');
			String command = c < 0 ? query : query.substring(0, c);
			Request r = new Request(c < 0 ? post.trim() : query.substring(c + 1));
			System.out.println(lower.substring(14) + " " + command + " " + r.query);
			return command(command.toLowerCase(Locale.ROOT), r);
		}
		if (lower.equals("/reports/vr/vr.jnlp"))
			return jnlp(new Request(query), false);
		if (lower.equals("/reports/vr/vr.jar"))
			return file(root.resolve("target/vr.jar"), "application/java-archive");
		Path web = root.resolve("src/main/web").normalize();
		Path p = web.resolve(path.substring(1)).normalize();
		if (p.startsWith(web) && Files.isRegularFile(p))
			return file(p, p.toString().endsWith(".html") ? "text/html" : p.toString().endsWith(".gif") ? "image/gif" : "text/plain");
		Reply r = Reply.text("Not found: " + path + "\r\n");
		r.status = "404 Not Found";
		return r;
	}

	static String normalize(String path) {
		List<String> parts = new ArrayList<>();
		for (String p : path.split("/"))
			if (p.equals("..")) {
				if (!parts.isEmpty())
					parts.remove(parts.size() - 1);
			} else if (!p.isEmpty() && !p.equals("."))
				parts.add(p);
		return "/" + String.join("/", parts);
	}

	static Reply file(Path p, String type) throws IOException {
		Reply r = new Reply();
		r.type = type;
		r.body = Files.readAllBytes(p);
		return r;
	}

	/** The parameters after the command, as the applet sends them: key=value pairs joined by '&'. */
	static class Request {
		final String query;

		Request(String query) {
			this.query = query;
		}

		/** The raw value of a key, up to the next '&'; "" when absent. */
		String raw(String key) {
			String value = rest(key);
			return value.indexOf('&') < 0 ? value : value.substring(0, value.indexOf('&'));
		}

		/** The value with the applet's go_tilde undone. */
		String get(String key) {
			return untilde(raw(key));
		}

		/** Everything after the key, as sent: the SQL and other values that may hold '&'. */
		String rest(String key) {
			String s = "&" + query;
			int i = s.indexOf("&" + key + "=");
			return i < 0 ? "" : s.substring(i + key.length() + 2);
		}
	}

	static String untilde(String s) {
		return s.replace('~', ' ').replace('\u00fa', '&').replace('\u00f9', '#').replace('\u00f8', '%');
	}

	// ---- the database ----

	PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement st = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			st.setObject(i + 1, params[i]);
		return st;
	}

	List<String[]> rows(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params)) {
			List<String[]> rows = new ArrayList<>();
			try (ResultSet rs = st.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[n];
					for (int i = 0; i < n; i++)
						row[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
					rows.add(row);
				}
			}
			return rows;
		}
	}

	String first(String sql, Object... params) throws SQLException {
		List<String[]> r = rows(sql, params);
		return r.isEmpty() ? "" : r.get(0)[0];
	}

	int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params)) {
			return st.executeUpdate();
		}
	}

	/** A report table, or a user's clipboard table, named owner.table. */
	static String table(String owner, String table) {
		if (!owner.matches("\\w+") || !table.matches("\\w+"))
			throw new IllegalArgumentException("not a table name: " + owner + "." + table);
		return owner + "." + table;
	}

	static String pad(String s, int n) {
		return String.format("%-" + n + "s", s).substring(0, n);
	}

	static String lines(List<String> lines) {
		StringBuilder b = new StringBuilder();
		for (String l : lines)
			b.append(l).append("\r\n");
		return b.toString();
	}

	/** A Windows path the applet names, as a folder under the server's data folder. */
	Path folder(String windowsPath) {
		Path p = data.resolve("files");
		for (String part : windowsPath.replace(":", "").split("\\\\"))
			if (!part.isEmpty() && !part.equals(".."))
				p = p.resolve(part);
		return p;
	}

	/** A file the applet names in the import folder: the folder up to the last \\, the name after the last \\ or /. */
	Path importFile(String windowsPath) {
		int folder = windowsPath.lastIndexOf('\\'), slash = Math.max(folder, windowsPath.lastIndexOf('/'));
		return folder(windowsPath.substring(0, Math.max(folder, 0))).resolve(windowsPath.substring(slash + 1));
	}

	// ---- the commands ----

	Reply command(String command, Request r) throws Exception {
		List<String> out = new ArrayList<>();
		switch (command) {
		case "getcustomtablenames":
			for (String[] row : rows("select caption from custom_tables order by table_name"))
				out.add(row[0]);
			break;
		case "getreportadmin":
			out.add(first("select report_admin from userlist where user_name = ?", r.raw("User")).equals("Y") ? "1" : "0");
			break;
		case "getreportinfo": {
			List<String[]> found = rows("select report_table, report_owner from report_descripts where report_name = ? and report_type = ?",
					r.get("Report_Name"), r.raw("Type").equals("T") ? "T" : "U");
			if (found.isEmpty())
				out.add("Error: The report " + r.get("Report_Name") + " was not found.");
			else
				out.add(pad(found.get(0)[0], 50) + found.get(0)[1]);
			break;
		}
		case "getreportpath":
			for (String[] s : rows("select report_path, template_path, institution, server_type, export_path from site"))
				out.add(pad(s[0], 75) + pad(s[1], 75) + pad(s[2], 60) + pad(s[3], 30) + s[4]);
			break;
		case "getresolution":
			out.add(first("select resolution from userlist where user_name = ?", r.raw("Login")));
			break;
		case "getsys":
			out.add("Path: " + first("select internet_path from site") + "<BR>Database: vr");
			break;
		case "getreportoptions":
			out.add(first("select defaults from report_options where userid = ?", r.raw("Username")));
			break;
		case "callexecutestatementtab":
			return Reply.text(execute(untilde(r.rest("ParamString"))));
		case "winlookup":
			for (String[] row : rows("select code, description from lookup_tables where table_num = ? order by code", Integer.valueOf(r.raw("TableNum"))))
				out.add(pad(row[0], 6) + pad(row[1], 30));
			break;
		case "readrpt":
			if (!r.raw("Rpt_Table").equals("null"))
				for (String[] row : rows("select criteria from " + table(r.raw("Owner"), r.raw("Rpt_Table")) + " order by linenum"))
					out.add(pad(row[0], 1250));
			break;
		case "getreportfiles": {
			String path = r.get("Path");
			int slash = path.lastIndexOf('\\');
			String glob = path.substring(slash + 1).toLowerCase(Locale.ROOT).replace(".", "\\.").replace("*", ".*").replace("?", ".");
			File[] files = folder(path.substring(0, Math.max(slash, 0))).toFile().listFiles();
			for (File f : files == null ? new File[0] : files)
				if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).matches(glob))
					out.add(f.getName());
			out.sort(null);
			break;
		}
		case "readclipboardtable":
			for (String[] row : rows("select criteria from " + clipboard(r.raw("User")) + " order by id"))
				out.add(pad(row[0], 1250));
			break;
		case "readparameters":
			for (String[] p : rows("select name, default_value, editable, kind from report_parameters order by name"))
				out.add(pad(p[0], 45) + pad(p[1], 50) + pad(p[2], 151) + pad(p[3], 1));
			break;
		case "getcrystaldata":
			for (String[] p : rows("select name, description, defaults from crystal_params where upper(report_file) = upper(?) order by name", r.get("Report"))) {
				out.add("{?" + p[0] + "}\tString\t" + p[1]);
				if (!p[2].isEmpty())
					out.add("defxxx" + p[2]);
			}
			break;
		case "gettablecolumns":
			for (String[] c : rows("select column_name, data_type, coalesce(character_maximum_length, numeric_precision, 8), is_nullable"
					+ " from information_schema.columns where table_schema = 'PUBLIC' and lower(table_name) = lower(?) order by ordinal_position", r.raw("Table")))
				out.add(pad(c[0].toLowerCase(Locale.ROOT), 30) + pad(c[1].equals("CHARACTER") ? "char" : c[1].equals("CHARACTER VARYING") ? "varchar"
						: c[1].startsWith("DATE") || c[1].startsWith("TIMESTAMP") ? "datetime" : "numeric", 20) + pad(c[2], 10) + (c[3].equals("YES") ? "Y" : "N"));
			break;
		case "getlookupnumber":
			out.add(first("select table_num from lookup_numbers where field_name = ?", r.raw("FieldName")));
			break;
		case "gettable":
			for (String[] row : rows("select description, code from named_lookups where lookup = ? order by description", r.raw("Lookup")))
				out.add(pad(row[0], 50) + row[1]);
			break;
		case "getactivities":
			for (String[] row : rows("select activity_name, event_name from activities order by activity_name"))
				out.add(pad(row[0], 110) + row[1]);
			break;
		case "gettlookup": {
			// the column and the match: table_val= exact, table_val} like; the value, the code or the account
			String arg = r.raw("gtlArg"), column = arg.substring(0, arg.length() - 1);
			column = column.endsWith("_val") ? "val" : column.endsWith("_code") ? "code" : "account";
			String search = r.raw("gtlSearch").replace("%26", "&").replace("%3C", "<").replace("%3E", ">").replace('~', ' ')
					.replace('}', '%').replace("''", "'");
			boolean like = arg.endsWith("}");
			String group = r.raw("gtlArg2").replace('~', ' ');
			for (String[] row : rows("select val, code, account from special_lookups where table_num = ? and (? = '' or group_code = ?) and "
					+ (like ? "upper(" + column + ") like upper(?)" : column + " = ?") + " order by val",
					Integer.valueOf(r.raw("gtlTable")), group, group, like ? search + "%" : search))
				out.add(row[0] + "<" + row[1] + (row[2].isEmpty() ? "" : "<" + row[2]));
			break;
		}
		case "reportgroups":
			for (String[] g : rows("select group_code, group_desc from report_groups where world = ? order by group_code", r.raw("World")))
				out.add(pad(g[0], 6) + " " + pad(g[1], 30));
			break;
		case "createtable": {
			String t = table(r.raw("UserName"), r.get("NewTableName"));
			update("create schema if not exists " + r.raw("UserName"));
			update("create table " + t + " (linenum int primary key, criteria varchar(1250))");
			break;
		}
		case "droptable":
			update("drop table if exists " + table(r.raw("UserName"), r.get("Tablename")));
			break;
		case "writeline": {
			// the lines of a report are written from line 0 on: line 0 starts the report anew
			String t = table(r.raw("Owner"), r.raw("Tablename"));
			int line = Integer.parseInt(r.raw("Linenum"));
			if (line == 0)
				update("delete from " + t);
			update("insert into " + t + " values (?, ?)", line, (r.get("Criteria1") + r.get("Criteria2")).stripTrailing());
			break;
		}
		case "getuniquetablename": {
			String base = "rpt_" + r.get("Report").toLowerCase(Locale.ROOT).replaceAll("\\W+", "_");
			base = base.substring(0, Math.min(base.length(), 24));
			String name = base;
			for (int n = 2; !first("select table_name from information_schema.tables where table_schema = upper(?) and table_name = upper(?)",
					r.raw("User"), name).isEmpty(); n++)
				name = base + "_" + n;
			out.add(name);
			break;
		}
		case "addreport":
			if (update("update report_descripts set report_table = ?, report_edit_user = ? where report_name = ? and report_type = 'U'"
					+ " and report_owner = ?", r.raw("Table"), r.raw("User"), r.get("Report"), r.raw("Owner")) == 0)
				update("insert into report_descripts (report_name, report_type, report_owner, report_table, report_edit_user, category,"
						+ " report_group) values (?, 'U', ?, ?, ?, ?, ?)", r.get("Report"), r.raw("Owner"), r.raw("Table"),
						r.raw("User"), Integer.valueOf(r.raw("Category")), r.get("Group"));
			break;
		case "editquery":
			return jnlp(new Request(r.query + "&Type=U"), true);
		case "runreport":
		case "printreport": {
			String name = command.equals("runreport") ? r.get("Report") : r.get("Rpt");
			String owner = r.raw("Owner"), t = r.raw("Rpt_Table");
			if (command.equals("runreport"))
				for (String[] row : rows("select report_owner, report_table from report_descripts where report_name = ? and report_type = 'U'"
						+ " order by case when report_owner = ? then 0 else 1 end", name, r.raw("User"))) {
					owner = row[0];
					t = row[1];
					break;
				}
			StringBuilder page = new StringBuilder("<html><head><title>" + html(name) + "</title></head><body>\n<h1>"
					+ (command.equals("runreport") ? "Run: " : "Print: ") + html(name) + "</h1>\n<p>The report server's stand-in renders no reports."
					+ " These are the criteria lines it received.</p>\n<pre>\n");
			for (String[] row : rows("select criteria from " + table(owner, t) + " where linenum >= 12 order by linenum"))
				page.append(html(pad(row[0], 149).stripTrailing())).append('\n');
			Reply reply = Reply.text(page + "</pre>\n</body></html>\n");
			reply.type = "text/html";
			return reply;
		}
		case "getrptinfo":
			for (String[] i : rows("select created, last_edit, last_editor, last_run, last_runner, select_time, export_time, format_time,"
					+ " total_time, records from report_descripts where report_table = ? and report_owner = ?", r.raw("Rpt_Table"), r.raw("Owner")))
				out.add(pad(i[0], 30) + pad(i[1], 30) + pad(i[2], 30) + pad(i[3], 30) + pad(i[4], 30) + pad(i[5], 10) + pad(i[6], 10)
						+ pad(i[7], 10) + pad(i[8], 10) + pad(i[9], 10));
			break;
		case "writedefaults":
			update("merge into report_options (userid, defaults) key (userid) values (?, ?)", r.raw("Usersname"), r.get("Defs"));
			break;
		case "writetoclipboardtable":
			update("insert into " + clipboard(r.raw("User")) + " (criteria) values (?)", r.get("Row").stripTrailing());
			break;
		case "deleteclipboard":
			update("delete from " + clipboard(r.raw("User")));
			break;
		case "removesavedcrit":
			update("delete from saved_criteria where crit_name = ? and crit_type = ? and rpt_type = ?", r.get("CritName"), r.raw("Type"), r.raw("RptType"));
			break;
		case "savecrit":
			update("insert into saved_criteria values (?, ?, ?, ?, ?, ?)", r.get("CritName"), r.raw("Type"), r.raw("RptType"),
					Integer.valueOf(r.raw("LineNum")), r.raw("UserName"), r.get("Criteria").stripTrailing());
			break;
		case "getallcriterianames":
			for (String[] c : rows("select distinct crit_name, crit_type from saved_criteria where rpt_type = ? order by crit_name", r.raw("RptType")))
				out.add(pad(c[0], 50) + c[1]);
			break;
		case "getcriterialines":
			for (String[] c : rows("select criteria from saved_criteria where crit_name = ? and rpt_type = ? and crit_type = ? order by line_num",
					r.get("CritName"), r.raw("RptType"), r.raw("Type")))
				out.add(pad(c[0], 1250));
			break;
		case "copy_filetoserver2": {
			// POST: the file's name is all between File= and &Mode=; Mode 0 starts it, Mode 1 appends
			// the bytes, each in hex and ended by ':' (a negative byte as ffffffXX)
			String q = r.query;
			Path file = importFile(q.substring(q.indexOf("File=") + 5, q.indexOf("&Mode=")));
			if (r.raw("Mode").equals("0"))
				Files.write(file, new byte[0]);
			else {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				for (String hex : (r.raw("Data") + r.raw("Data2")).split(":"))
					if (!hex.isEmpty())
						bytes.write((int) Long.parseLong(hex, 16));
				Files.write(file, bytes.toByteArray(), java.nio.file.StandardOpenOption.APPEND);
			}
			break;
		}
		case "copy_filetoserver":
			if (r.raw("Mode").equals("2") && Files.deleteIfExists(importFile(r.raw("File").replace('~', ' ').replace('}', '%'))))
				out.add("Deleted");
			else
				out.add("Error: The file was not deleted.");
			break;
		default:
			out.add("Error: Unknown command " + command);
		}
		return Reply.text(lines(out));
	}

	/** The applet's SQL: one line a row, each value followed by a TAB; "*" and the message on failure. */
	String execute(String sql) {
		try (Statement st = db.createStatement()) {
			if (!st.execute(sql))
				return "";
			StringBuilder b = new StringBuilder();
			try (ResultSet rs = st.getResultSet()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					for (int i = 1; i <= n; i++)
						b.append(rs.getString(i) == null ? "" : rs.getString(i).trim()).append('\t');
					b.append("\r\n");
				}
			}
			return b.toString();
		} catch (SQLException e) {
			return "*" + e.getMessage().replace('\n', ' ') + "\r\n";
		}
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The user's clipboard table, made on first use. */
	String clipboard(String user) throws SQLException {
		String t = table(user, "clipboard");
		update("create schema if not exists " + user);
		update("create table if not exists " + t + " (id identity, criteria varchar(1250))");
		return t;
	}

	/** The page that hosts the applet: a JNLP applet-desc with the parameters of the query. */
	Reply jnlp(Request r, boolean tilded) {
		StringBuilder params = new StringBuilder();
		String[] names = { "background", "User", "Report", "Type", "Group", "Category", "NewReport", "ReportMode", "ReportType", "Size" };
		for (String name : names) {
			String v = tilded ? r.get(name) : java.net.URLDecoder.decode(r.raw(name), StandardCharsets.UTF_8);
			if (name.equals("background") && v.isEmpty())
				v = "C0C0C0";
			if (!v.isEmpty())
				params.append("    <param name=\"").append(name).append("\" value=\"").append(html(v).replace("\"", "&quot;")).append("\"/>\n");
		}
		Reply reply = new Reply();
		reply.type = "application/x-java-jnlp-file";
		reply.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<jnlp spec=\"1.0+\" codebase=\"http://127.0.0.1:" + port() + "/reports/vr/\">\n"
				+ "  <information><title>VR</title><vendor>VR</vendor></information>\n"
				+ "  <security><all-permissions/></security>\n"
				+ "  <resources><j2se version=\"1.6+\"/><jar href=\"vr.jar\" main=\"true\"/></resources>\n"
				+ "  <applet-desc name=\"VR\" main-class=\"VR\" width=\"530\" height=\"1220\">\n" + params
				+ "  </applet-desc>\n</jnlp>\n").getBytes(StandardCharsets.UTF_8);
		return reply;
	}
}
