/*
 * Supplies list-view rows from a list of Cliente objects: getCount, getItem and getItemId read
 * that list by position, and getView inflates the row layout only when no recycled view is passed,
 * then writes name, masked CPF/CNPJ and phone into it. formataCPF_CNPJ picks the mask by string
 * length alone and runs for each row drawn.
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

import model.Cliente;

/*
 * Adaptador para as linhas da lista de clientes
 * Utilizado para gerar a lista
 */

public class ClienteAdapter extends BaseAdapter {

    private Context context;
    private List<Cliente> lista;

    /**
     * Keeps the caller's list object itself, so every later call reads whatever that list holds at
     * the moment the view asks.
     */
    public ClienteAdapter(Context context, List<Cliente> lista) {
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
        // The row id is the client's cli_id, so click listeners receive that id rather than the
        // position.
        return lista.get(position).getCli_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Cliente cliente = lista.get(position);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(
                    R.layout.activity_cliente_lista_item, null);
        }

        // Looked up on every call, recycled views included, because a reused row still shows the
        // previous client's text until these setters overwrite it.
        TextView txtNome = (TextView) convertView.findViewById(R.id.txtcliente_lista_nome);
        TextView txtCpfCnpj = (TextView) convertView.findViewById(R.id.txtcliente_lista_cpf_cnpj);
        TextView txtTelefone = (TextView) convertView.findViewById(R.id.txtcliente_lista_telefone);

        txtNome.setText(cliente.getCli_nome());
        String cpf_cnpj = formataCPF_CNPJ(cliente.getCli_cpf_cnpj());
        txtCpfCnpj.setText(String.format("%s", cpf_cnpj));
        txtTelefone.setText(String.format("%s", cliente.getCli_telefone()));

        return convertView;
    }

    //Método para formatar o CPF ou CNPJ com máscara
    public String formataCPF_CNPJ( String documento) {

        // Only the length is checked, not whether the characters are digits. 14 characters get the
        // CNPJ mask, e.g. 01234567000189 becomes 01.234.567/0001-89. 11 get the CPF mask, e.g.
        // 01234567890 becomes 012.345.678-90. Any other length, such as an already masked value,
        // is returned unchanged.
        if (documento.length() == 14) {
            // CNPJ
            documento = String.copyValueOf(documento.toCharArray(), 0, 2) + "."
                    + String.copyValueOf(documento.toCharArray(), 2, 3) + "."
                    + String.copyValueOf(documento.toCharArray(), 5, 3) + "/"
                    + String.copyValueOf(documento.toCharArray(), 8, 4) + "-"
                    + String.copyValueOf(documento.toCharArray(), 12, 2);

        } else if (documento.length() == 11){
            // CPF
            documento = String.copyValueOf(documento.toCharArray(), 0, 3) + "."
                    + String.copyValueOf(documento.toCharArray(), 3, 3) + "."
                    + String.copyValueOf(documento.toCharArray(), 6, 3) + "-"
                    + String.copyValueOf(documento.toCharArray(), 9, 2);
        }

        return documento;
    }

}
