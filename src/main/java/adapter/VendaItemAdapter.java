/*
 * Supplies list-view rows from a list of VendaItemProduto entries, each pairing a VendaItem with a
 * product name. getView fills in code, name, quantity, unit price and a subtotal computed on the
 * spot as unit price times quantity. Unlike the other adapters, getItemId returns the position
 * itself.
 */
package adapter;

import alternativa.net.br.masterandroid.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.VendaItemProduto;

/*
 * Adaptador para as linhas da lista de itens da venda
 * Utilizado para gerar a lista
 */

public class VendaItemAdapter extends BaseAdapter {

    private Context context;
    private List<VendaItemProduto> lista;

    public VendaItemAdapter(Context context, List<VendaItemProduto> lista) {
        this.context = context;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // No stored id is used here: the id is just the index, so it shifts when items before it
        // are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        VendaItemProduto vendaItemLista = lista.get(position);
        TextView txtCodigo, txtNome, txtQtde, txtPreco, txtSubtotal;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.activity_venda_item_lista_item, null);
        }

        txtCodigo   = (TextView) convertView.findViewById(R.id.txtvenda_item_lista_pro_codigo);
        txtNome     = (TextView) convertView.findViewById(R.id.txtvenda_item_lista_pro_nome);
        txtQtde     = (TextView) convertView.findViewById(R.id.txtvenda_item_lista_vi_qtde);
        txtPreco    = (TextView) convertView.findViewById(R.id.txtvenda_item_lista_vi_vl_unit);
        txtSubtotal = (TextView) convertView.findViewById(R.id.txtvenda_item_lista_vi_vl_total);

        // The subtotal is recomputed rather than read from the item, e.g. unit price 4.00 times
        // quantity 2.5 gives 10.00, shown as R$: 10.00.
        Double subtotal = vendaItemLista.getVendaItem().getVi_vl_unit() * vendaItemLista.getVendaItem().getVi_qtde();
        String qtde;
        // A remainder of zero modulo 1 means a whole quantity, printed without decimals, so 3.0
        // shows as 3. Fractional quantities get two decimals, so 1.5 shows as 1.50 and 0.333
        // rounds to 0.33.
        if(vendaItemLista.getVendaItem().getVi_qtde() % 1 == 0 ){
            qtde = String.format("%.0f", vendaItemLista.getVendaItem().getVi_qtde());
        } else {
            qtde = String.format("%.2f", vendaItemLista.getVendaItem().getVi_qtde());
        }

        txtQtde.setText(qtde);
        txtCodigo.setText(vendaItemLista.getVendaItem().getPro_codigo().toString());
        txtNome.setText(vendaItemLista.getPro_nome());
        txtPreco.setText(String.format("R$: %.2f", vendaItemLista.getVendaItem().getVi_vl_unit()));
        txtSubtotal.setText(String.format("R$: %.2f", subtotal));

        return convertView;
    }

}
