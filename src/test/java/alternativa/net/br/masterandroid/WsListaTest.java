/*
 * Checks the CriaLista parsing of three ws classes without any network. Replies are built in
 * memory as ksoap2 objects: a return element holding one item per row, with each field as a text
 * property. Each class gets null as its second argument, since only CriaLista is called.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.FormaPgtoWS;
import ws.ParcelamentoWS;
import ws.ProdutoWS;

/** The lists read from the service: one bad row drops the whole list, an empty answer is empty. */
@RunWith(RobolectricTestRunner.class)
public class WsListaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pairs each value with the field name at the same index, so a row shorter than campos leaves
     * its last fields out; this is how the missing-field case is made. A longer row would overrun
     * campos. With no rows, the return element is empty.
     */
    private static SoapObject lista(String[] campos, String[]... linhas) {
        SoapObject lista = new SoapObject("urn:servicos", "return");
        for (String[] linha : linhas) {
            SoapObject item = new SoapObject("urn:servicos", "item");
            for (int i = 0; i < linha.length; i++) {
                item.addProperty(campos[i], new SoapPrimitive(linha[i]));
            }
            lista.addSoapObject(item);
        }
        return lista;
    }

    @Test
    public void produtoComPrecoMalFormadoAnulaALista() {
        String[] campos = {"PRO_CODIGO", "PRO_NOME", "PRO_QTDE", "PRO_PRECO", "PRO_BARRAS"};
        ProdutoWS ws = new ProdutoWS(context, null);
        // A decimal point parses, so "12.50" gives 12.5. The comma in "12,50" on the second row
        // voids the whole result, the good first row included.
        assertEquals(12.5, ws.CriaLista(lista(campos, new String[]{"1", "Café", "3", "12.50", "789"})).get(0).getPro_preco(), 0);
        assertNull(ws.CriaLista(lista(campos, new String[]{"1", "Café", "3", "12.50", "789"},
                new String[]{"2", "Chá", "3", "12,50", "788"})));
        // An empty return gives an empty list, but null gives null.
        assertEquals(0, ws.CriaLista(lista(campos)).size());
        assertNull(ws.CriaLista(null));
    }

    @Test
    public void formaPgtoSemCampoAnulaALista() {
        String[] campos = {"FP_CODIGO", "FP_NOME", "FP_TIPO", "FP_USO"};
        FormaPgtoWS ws = new FormaPgtoWS(context, null);
        assertEquals("A", ws.CriaLista(lista(campos, new String[]{"3", "Cartão", "C", "A"})).get(0).getFp_uso());
        // The Pix row lacks FP_USO and so voids the list.
        assertNull(ws.CriaLista(lista(campos, new String[]{"3", "Cartão", "C", "A"}, new String[]{"4", "Pix", "X"})));
    }

    @Test
    public void parcelamentoComNumeroDecimalAnulaALista() {
        String[] campos = {"PAR_CODIGO", "PAR_NOME", "PAR_DIASINICIAL", "PAR_INTERVALO", "PAR_QTDE"};
        ParcelamentoWS ws = new ParcelamentoWS(context, null);
        assertEquals(Integer.valueOf(3), ws.CriaLista(lista(campos, new String[]{"2", "30/60/90", "30", "30", "3"})).get(0).getPar_qtde());
        // The 30.0 in an integer field voids the list the same way.
        assertNull(ws.CriaLista(lista(campos, new String[]{"2", "30/60/90", "30", "30", "3"},
                new String[]{"3", "30/60", "30.0", "30", "2"})));
    }
}
