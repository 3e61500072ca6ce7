/*
 * Stand-in for the company's MobileService SOAP web service and for the leitor endpoint, which
 * can't be had here. JDK only; it binds 127.0.0.1 and serves:
 *   POST /MobileService/  SOAP 1.1: importaproduto, importacliente, importaformaspgto and
 *                         importaparcelamento from a plain data file (catalogo.txt beside this
 *                         file), incluirvenda (keeps the sale and answers the next VD_CODIGO) and
 *                         sum (a + b);
 *   POST /root/           the leitor: records and prints the text it receives.
 * Start: java stubs/server/mobileservice/MobileServiceStub.java PORT [DATA_FILE]
 */
package mobileservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MobileServiceStub {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Rows of each import operation, each row its fields by name in file order. */
    private final Map<String, List<Map<String, String>>> catalogo = new LinkedHashMap<>();
    /** Sales received by incluirvenda: the DadosVenda fields, plus ITENS with the item count. */
    public final List<Map<String, String>> vendas = Collections.synchronizedList(new ArrayList<>());
    /** Texts received by the leitor. */
    public final List<String> leituras = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public MobileServiceStub(int port, Path dados) throws IOException {
        leCatalogo(dados);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/MobileService/", this::soap);
        server.createContext("/root/", this::leitor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void leCatalogo(Path dados) throws IOException {
        List<Map<String, String>> linhas = null;
        String[] campos = null;
        for (String linha : Files.readAllLines(dados, StandardCharsets.UTF_8)) {
            linha = linha.trim();
            if (linha.isEmpty() || linha.startsWith("#")) {
                continue;
            }
            if (linha.startsWith("[")) {
                linhas = new ArrayList<>();
                catalogo.put(linha.substring(1, linha.length() - 1), linhas);
                campos = null;
            } else if (campos == null) {
                campos = linha.split("\\|");
            } else {
                String[] valores = linha.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < campos.length; i++) {
                    row.put(campos[i], valores[i]);
                }
                linhas.add(row);
            }
        }
    }

    private void soap(HttpExchange exchange) throws IOException {
        String operacao = "?";
        try {
            Element body = (Element) parse(exchange.getRequestBody().readAllBytes())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element pedido = filhos(body).get(0);
            operacao = pedido.getLocalName();
            String retorno;
            if (catalogo.containsKey(operacao)) {
                StringBuilder xml = new StringBuilder();
                for (Map<String, String> row : catalogo.get(operacao)) {
                    xml.append("<item>").append(campos(row)).append("</item>");
                }
                retorno = xml.toString();
            } else if (operacao.equals("incluirvenda")) {
                retorno = "<VD_CODIGO>" + incluiVenda(filho(pedido, "DadosVenda")) + "</VD_CODIGO>";
            } else if (operacao.equals("sum")) {
                retorno = String.valueOf(Integer.parseInt(texto(pedido, "a")) + Integer.parseInt(texto(pedido, "b")));
            } else {
                throw new IllegalArgumentException("operação desconhecida: " + operacao);
            }
            responde(exchange, 200, "<ns:" + operacao + "Response xmlns:ns=\"urn:servicos\"><return>"
                    + retorno + "</return></ns:" + operacao + "Response>");
        } catch (Exception e) {
            responde(exchange, 500, "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
                    + escape(operacao + ": " + e) + "</faultstring></soapenv:Fault>");
        }
    }

    private synchronized int incluiVenda(Element dadosVenda) {
        Map<String, String> venda = new LinkedHashMap<>();
        int itens = 0;
        for (Element campo : filhos(dadosVenda)) {
            if (campo.getLocalName().equals("VendaItens")) {
                itens = filhos(campo).size();
            } else {
                venda.put(campo.getLocalName(), campo.getTextContent());
            }
        }
        venda.put("ITENS", String.valueOf(itens));
        vendas.add(venda);
        venda.put("VD_CODIGO", String.valueOf(vendas.size()));
        System.out.println("incluirvenda " + venda);
        return vendas.size();
    }

    private void leitor(HttpExchange exchange) throws IOException {
        String texto = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
        System.out.println("leitor " + texto);
        leituras.add(texto);
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static List<Element> filhos(Element pai) {
        List<Element> filhos = new ArrayList<>();
        for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
            if (no instanceof Element) {
                filhos.add((Element) no);
            }
        }
        return filhos;
    }

    private static Element filho(Element pai, String nome) {
        for (Element filho : filhos(pai)) {
            if (filho.getLocalName().equals(nome)) {
                return filho;
            }
        }
        throw new IllegalArgumentException("falta " + nome + " em " + pai.getLocalName());
    }

    private static String texto(Element pai, String nome) {
        return filho(pai, nome).getTextContent();
    }

    private static String campos(Map<String, String> row) {
        StringBuilder xml = new StringBuilder();
        row.forEach((campo, valor) -> xml.append('<').append(campo).append('>')
                .append(escape(valor)).append("</").append(campo).append('>'));
        return xml.toString();
    }

    private static String escape(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void responde(HttpExchange exchange, int status, String corpo) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENV
                + "\"><soapenv:Body>" + corpo + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dados = Paths.get(args.length > 1 ? args[1] : "stubs/server/mobileservice/catalogo.txt");
        MobileServiceStub stub = new MobileServiceStub(port, dados);
        System.out.println("MobileService stand-in: http://127.0.0.1:" + stub.getPort()
                + "/MobileService/ and leitor http://127.0.0.1:" + stub.getPort() + "/root/");
    }
}
