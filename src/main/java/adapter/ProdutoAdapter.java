/*
 * Feeds a list view with one row per Produto, showing its code, name and price, from the list
 * given at construction. The adapter keeps that list by reference, so getCount, getItem and
 * getView read whatever it holds at call time. getItemId hands the product code to item-click
 * listeners as the row id.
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

import model.Produto;

/*
 * Adaptador para as linhas da lista de produtos
 * Utilizado para gerar a lista
 */

public class ProdutoAdapter extends BaseAdapter {

    private Context context;
    private List<Produto> lista;

    public ProdutoAdapter(Context context, List<Produto> lista) {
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
        // The product code becomes the row id, widened to long, so a click listener receives it as
        // its id argument.
        return lista.get(position).getPro_codigo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Produto produto = lista.get(position);

        // Rows are recycled: a layout is inflated only when the list passes no old row. The fields
        // below are refilled either way, so a reused row never keeps the previous product's text.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.activity_produto_lista_item, null);
        }

        TextView txtCodigo = (TextView) convertView.findViewById(R.id.txtproduto_lista_codigo);
        TextView txtNome = (TextView) convertView.findViewById(R.id.txtproduto_lista_nome);
        TextView txtPreco = (TextView) convertView.findViewById(R.id.txtproduto_lista_preco);

        // ProdutoListaActivity reads the code back from this text, so it holds only the number.
        txtCodigo.setText(produto.getPro_codigo().toString());
        txtNome.setText(produto.getPro_nome());
        // Formats in the default locale, so the decimal separator follows the device: a price of
        // 24.9 shows as R$: 24.90 or R$: 24,90.
        txtPreco.setText(String.format("R$: %.2f", produto.getPro_preco()));

        return convertView;
    }
}
