/*
 * Supplies list-view rows from a list of VendaLista entries, each pairing a Venda with a client
 * name. getView reuses a recycled row when one is passed and inflates the layout otherwise, then
 * fills in sale code, client name, total and date. getItemId exposes the sale's vd_id.
 */
package adapter;

import alternativa.net.br.masterandroid.R;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.VendaLista;

/**
 * Adaptador para as linhas da lista de vendas
 * Utilizado para gerar a lista
 */
public class VendaAdapter extends BaseAdapter {

    private Context context;
    private List<VendaLista> lista;

    public VendaAdapter(Context context, List<VendaLista> lista) {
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
        // The id comes from the nested Venda's vd_id, which is a different field from the
        // vd_codigo shown in the row.
        return lista.get(position).getVenda().getVd_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        VendaLista vendaLista = lista.get(position);
        TextView txtVd_Id, txtVd_Data, txtVd_Total, txtCli_Nome;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.activity_venda_lista_item, null);
        }

        txtVd_Id    = (TextView) convertView.findViewById(R.id.txtvenda_lista_vd_id); //Código da venda
        txtCli_Nome = (TextView) convertView.findViewById(R.id.txtvenda_lista_cli_nome); // Nome do cliente
        txtVd_Total = (TextView) convertView.findViewById(R.id.txtvenda_lista_vd_total); // Total da venda
        txtVd_Data  = (TextView) convertView.findViewById(R.id.txtvenda_lista_vd_data); //Data da venda

        String vd_codigo = vendaLista.getVenda().getVd_codigo().toString();
        // A code whose text is 0 is shown as an empty field instead of the digit.
        if (vd_codigo.equals("0")){
            vd_codigo = "";
        }

        txtVd_Id.setText(vd_codigo);
        txtCli_Nome.setText(vendaLista.getCli_nome());
        // %.2f follows the device's default locale, so 1234.5 appears as R$: 1234.50 or R$:
        // 1234,50 depending on its decimal separator.
        txtVd_Total.setText(String.format("R$: %.2f", vendaLista.getVenda().getVd_total()));

        //Formatado a data da venda para exibir DD/MM/AAAA
        CharSequence vd_data_calendar = DateFormat.format("dd/MM/yyyy", vendaLista.getVenda().getVd_data());
        // The pattern pads day and month to two digits and gives a four-digit year.
        txtVd_Data.setText(vd_data_calendar);

        return convertView;
    }
}
