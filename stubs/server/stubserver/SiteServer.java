/*
 * Replacement for the coaching site's web service, for tests and the start: the real server cannot
 * be had, so this one answers every path the app calls (see SERVER.md) on 127.0.0.1 from
 * stubs/server/content.xml and the stored files in stubs/server/files/, and keeps the accounts made
 * by registration in memory. The system property "siteserver.dir" points it at another folder.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class SiteServer {

	// path -> root element, record element, then what selects a record: "attr=value" is fixed,
	// "attr:param" takes the request parameter (an empty value means the attribute is absent)
	static final Map<String, String[]> ROUTES = new HashMap<String, String[]>();
	static {
		ROUTES.put("getnews.php", new String[] { "News", "Article", "list=news" });
		ROUTES.put("getsubjectnews.php", new String[] { "News", "Article", "list=news", "chapter:c_id" });
		ROUTES.put("gettestimonials.php", new String[] { "Testimonials", "Article", "list=testimonials" });
		ROUTES.put("getupdates.php", new String[] { "Updates", "Article", "list=updates" });
		ROUTES.put("getvideos.php", new String[] { "Videos", "Video" });
		ROUTES.put("getsubjectvideos.php", new String[] { "Videos", "Video", "chapter:c_id" });
		ROUTES.put("getsubjectslist.php", new String[] { "Subjects", "Subject", "course:course_id", "type:s_type" });
		ROUTES.put("getchapterslist.php", new String[] { "Chapters", "Chapter", "subject:sid" });
		ROUTES.put("getlessonslist.php", new String[] { "Lessons", "Lesson", "chapter:c_id" });
		ROUTES.put("getchapterdesclist.php", new String[] { "Pages", "url", "chapter:c_id", "lesson=" });
		ROUTES.put("getlessondesclist.php", new String[] { "Pages", "url", "chapter:c_id", "lesson:l_id" });
		ROUTES.put("getobjectivelist.php", new String[] { "Objectives", "Objective", "chapter:c_id" });
		ROUTES.put("getobjective.php", new String[] { "Questions", "Question", "test:id" });
		ROUTES.put("getobjmocktestlist.php", new String[] { "Tests", "Test", "kind=objective", "subject:s_id" });
		ROUTES.put("getdescmocktestlist.php", new String[] { "Tests", "Test", "kind=descriptive", "subject:s_id" });
		ROUTES.put("getobjmocktest.php", new String[] { "Questions", "Question", "test:id" });
		ROUTES.put("getdescmocktest.php", new String[] { "Questions", "Question", "test:id" });
	}

	HttpServer server;
	ExecutorService executor;
	File dir;
	Document content;
	// email -> { password, secret }
	Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();

	public static SiteServer start(int port) throws IOException {
		SiteServer site = new SiteServer();
		site.dir = new File(System.getProperty("siteserver.dir", "stubs/server"));
		try {
			site.content = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(site.dir, "content.xml"));
		} catch (Exception e) {
			throw new IOException("cannot read " + new File(site.dir, "content.xml"), e);
		}
		// sample accounts of the content, each with its own secret like a registered one
		for (Element account : site.records("Account")) {
			site.accounts.put(account.getAttribute("email"), new String[] {
					account.getAttribute("password"), newSecret() });
		}
		site.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		site.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "siteserver");
			t.setDaemon(true);
			return t;
		});
		site.server.setExecutor(site.executor);
		site.server.createContext("/", site::handle);
		site.server.start();
		return site;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/";
	}

	public String forgotUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/forgot/appforgot";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		SiteServer site = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(site.url());
	}

	static String newSecret() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = new HashMap<String, String>();
			readParams(exchange.getRequestURI().getRawQuery(), params);
			readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);

			if (path.equals("/forgot/appforgot")) {
				reply(exchange, 200, "text/plain; charset=UTF-8", text(accounts.containsKey(params.getOrDefault("email", "")) ? "1" : "0"));
			} else if (path.equals("/webservices/android/register.php")) {
				reply(exchange, 200, "text/plain; charset=UTF-8", text(register(params)));
			} else if (path.equals("/webservices/android/login.php")) {
				String[] account = accounts.get(params.getOrDefault("user_email", ""));
				boolean match = account != null && account[0].equals(params.get("password"));
				reply(exchange, 200, "text/plain; charset=UTF-8", text(match ? account[1] : "0"));
			} else if (path.equals("/webservices/android/getupdatescount.php")) {
				reply(exchange, 200, "text/xml; charset=UTF-8", text(xml("Updates", "<Count>" + updatesAfter(params.get("updateid")) + "</Count>")));
			} else if (path.startsWith("/webservices/android/") && ROUTES.containsKey(path.substring(21))) {
				reply(exchange, 200, "text/xml; charset=UTF-8", text(list(ROUTES.get(path.substring(21)), params)));
			} else if (path.startsWith("/webservices/files/")) {
				Path files = new File(dir, "files").toPath().toAbsolutePath().normalize();
				Path file = files.resolve(path.substring(19)).normalize();
				if (file.startsWith(files) && Files.isRegularFile(file) && params.containsKey("chunked")) {
					// the file with no length (chunked), as a server that streams it sends it
					exchange.getResponseHeaders().set("Content-Type", type(file.toString()));
					exchange.sendResponseHeaders(200, 0);
					exchange.getResponseBody().write(Files.readAllBytes(file));
				} else if (file.startsWith(files) && Files.isRegularFile(file)) {
					reply(exchange, 200, type(file.toString()), Files.readAllBytes(file));
				} else {
					reply(exchange, 404, "text/plain; charset=UTF-8", text("not found"));
				}
			} else {
				reply(exchange, 404, "text/plain; charset=UTF-8", text("not found"));
			}
		} finally {
			exchange.close();
		}
	}

	/** "1" keeps a new account, "-1" when the email has one, "0" when a field is missing. */
	synchronized String register(Map<String, String> params) {
		for (String field : new String[] { "email", "password", "first_name", "nl" }) {
			if (params.get(field) == null || params.get(field).length() == 0)
				return "0";
		}
		if (accounts.containsKey(params.get("email")))
			return "-1";
		accounts.put(params.get("email"), new String[] { params.get("password"), newSecret() });
		return "1";
	}

	/** Updates whose UId is greater than the given id (none given counts from 0). */
	int updatesAfter(String updateid) {
		long last = 0;
		try {
			last = Long.parseLong(updateid.trim());
		} catch (Exception e) {
		}
		int count = 0;
		for (Element update : records("Article")) {
			if (update.getAttribute("list").equals("updates") && Long.parseLong(value(update, "UId")) > last)
				count++;
		}
		return count;
	}

	/** The records a route selects, without their attributes, in one root element. */
	String list(String[] route, Map<String, String> params) {
		List<Element> chosen = new ArrayList<Element>();
		for (Element record : records(route[1])) {
			boolean match = true;
			for (int i = 2; i < route.length; i++) {
				int fixed = route[i].indexOf('=');
				String attribute = route[i].substring(0, fixed >= 0 ? fixed : route[i].indexOf(':'));
				String wanted = fixed >= 0 ? route[i].substring(fixed + 1) : params.get(route[i].substring(route[i].indexOf(':') + 1));
				match &= record.getAttribute(attribute).equals(wanted);
			}
			if (match)
				chosen.add(record);
		}
		// updates go out newest first
		if (route[0].equals("Updates"))
			chosen.sort((a, b) -> Long.compare(Long.parseLong(value(b, "UId")), Long.parseLong(value(a, "UId"))));
		StringBuilder body = new StringBuilder();
		for (Element record : chosen)
			write(record, body);
		return xml(route[0], body.toString());
	}

	List<Element> records(String name) {
		List<Element> found = new ArrayList<Element>();
		NodeList nl = content.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element && nl.item(i).getNodeName().equals(name))
				found.add((Element) nl.item(i));
		}
		return found;
	}

	static String value(Element record, String name) {
		return record.getElementsByTagName(name).item(0).getTextContent().trim();
	}

	/** Writes an element with no attributes: its child elements, or else its text with {base} filled in. */
	void write(Element element, StringBuilder out) {
		out.append('<').append(element.getNodeName()).append('>');
		boolean children = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				write((Element) child, out);
				children = true;
			}
		}
		if (!children) {
			out.append(element.getTextContent().replace("{base}", url()).replace("&", "&amp;")
					.replace("<", "&lt;").replace(">", "&gt;"));
		}
		out.append("</").append(element.getNodeName()).append('>');
	}

	static String xml(String root, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + body + "</" + root + ">";
	}

	static void readParams(String raw, Map<String, String> params) {
		if (raw == null || raw.length() == 0)
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
			params.put(name, eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "");
		}
	}

	static String type(String name) {
		if (name.endsWith(".html"))
			return "text/html; charset=UTF-8";
		if (name.endsWith(".png"))
			return "image/png";
		if (name.endsWith(".pdf"))
			return "application/pdf";
		return "application/octet-stream";
	}

	static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
