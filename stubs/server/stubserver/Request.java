/* Part of the backend stand-in (see StubServer): one request, with its query, form and multipart parameters. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

	public final String method;
	public final int port;
	public final String path;
	/** Query and body parameters together (body wins). */
	public final Map<String, String> params = new LinkedHashMap<>();
	/** Uploaded files of a multipart body, by parameter name. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** File names of the uploaded files, by parameter name. */
	public final Map<String, String> fileNames = new LinkedHashMap<>();
	public final String body;

	Request(String method, int port, String path, String query, String contentType, byte[] raw) {
		this.method = method;
		this.port = port;
		this.path = path;
		this.body = new String(raw, StandardCharsets.ISO_8859_1);
		params.putAll(StubServer.parseForm(query));
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), raw);
		} else {
			params.putAll(StubServer.parseForm(new String(raw, StandardCharsets.UTF_8)));
		}
	}

	public String get(String name) {
		return params.get(name);
	}

	/** The last path segment, e.g. the id of "/api/Article/UpdateZambia/12". */
	public String tail() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private void parseMultipart(String boundary, byte[] raw) {
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name == null) {
				continue;
			}
			if (fileName != null) {
				files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}
}
