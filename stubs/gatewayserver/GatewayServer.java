package gatewayserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the talvilin gateway's SOAP service, for runs and tests on this machine: a small
 * HTTP server on 127.0.0.1 at /soap/gate. It reads a runTransaction's command, amount and card
 * data: a sale of more than zero with card data is approved with a new reference number and
 * authorisation code, anything else is declined with its reason and no customer number. A request
 * it cannot read gets a SOAP fault. It keeps the last request it read.
 */
public class GatewayServer {

	private final HttpServer server;
	private long nextRefNum = 1001;
	/** Approved sales: reference number to amount. */
	private final Map<Long, BigDecimal> sales = new HashMap<Long, BigDecimal>();
	private Document lastRequest;

	private GatewayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/soap/gate", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				String body;
				try {
					Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
					body = envelope("<ns1:runTransactionResponse><runTransactionReturn xsi:type=\"ns1:TransactionResponse\">"
							+ runTransaction(request) + "</runTransactionReturn></ns1:runTransactionResponse>");
				} catch (Exception e) {
					status = 500;
					body = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
							+ String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></SOAP-ENV:Fault>");
				}
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	/** Starts a server on 127.0.0.1 at the given port, or at a free one for 0. */
	public static GatewayServer start(int port) throws IOException {
		return new GatewayServer(port);
	}

	/** The base address the SDK's gateway URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The amount of an approved sale, or null. */
	public synchronized BigDecimal saleAmount(long refNum) {
		return sales.get(refNum);
	}

	/** The text of a tag in the last request read, or "" when it has none. */
	public synchronized String lastRequestText(String tag) {
		return text(lastRequest, tag);
	}

	private synchronized String runTransaction(Document request) {
		lastRequest = request;
		String command = text(request, "Command");
		String amountText = text(request, "Amount");
		String swipe = text(request, "MagStripe");
		if (!"cc:sale".equals(command))
			return declined("Unsupported command " + command);
		BigDecimal amount;
		try {
			amount = new BigDecimal(amountText);
		} catch (NumberFormatException e) {
			return declined("Invalid amount");
		}
		if (amount.signum() <= 0)
			return declined("Amount must be above zero");
		if (!swipe.startsWith("enc://") || Base64.getMimeDecoder().decode(swipe.substring(6)).length == 0)
			return declined("No card data");
		long refNum = nextRefNum++;
		sales.put(refNum, amount);
		String authCode = String.format("%06d", (refNum * 7919 + amount.movePointRight(2).longValue()) % 1000000);
		return response(refNum, "Approved", "A", authCode, 0, "Approved");
	}

	private static String declined(String reason) {
		return response(0, "Declined", "D", "", 10, reason);
	}

	private static String response(long refNum, String result, String resultCode, String authCode, int errorCode, String error) {
		return "<RefNum>" + refNum + "</RefNum><BatchRefNum>0</BatchRefNum><BatchNum>0</BatchNum>"
				+ "<Result>" + result + "</Result><ResultCode>" + resultCode + "</ResultCode>"
				+ "<AuthCode>" + authCode + "</AuthCode><ErrorCode>" + errorCode + "</ErrorCode>"
				+ "<Error>" + error + "</Error><CustNum>" + (errorCode == 0 ? "0" : "") + "</CustNum><isDuplicate>false</isDuplicate>"
				+ "<Status>" + (errorCode == 0 ? "Pending" : "Error") + "</Status>";
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
				+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"urn:gateway\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" + body
				+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static String text(Document document, String tag) {
		return document.getElementsByTagName(tag).getLength() == 0 ? "" : document.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
