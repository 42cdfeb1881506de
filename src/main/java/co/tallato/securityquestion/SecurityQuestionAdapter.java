package co.tallato.securityquestion;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import co.tallato.R;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per question up to the display limit: a spinner of all questions and the answer. The rows
 * start from the user's saved questions. getFinalSecurityQuestionList checks the rows and, when
 * each has its own question and an answer, posts them to finalQuestionAnswerSetLiveData.
 */
public class SecurityQuestionAdapter extends RecyclerView.Adapter<SecurityQuestionAdapter.ViewHolder> {

    private final ConfHelper confHelper;
    private final List<SecurityQuestionInfo> allQuestions;
    private final int[] chosen;
    private final String[] answers;
    private final int[] errors;
    private final MutableLiveData<ArrayList<SecurityQuestionInfo>> finalQuestionAnswerSetLiveData = new MutableLiveData<>();

    public SecurityQuestionAdapter(ConfHelper confHelper, int questionLimit,
                                   List<SecurityQuestionInfo> selectedQuestions,
                                   List<SecurityQuestionInfo> allQuestions) {
        this.confHelper = confHelper;
        this.allQuestions = allQuestions;
        chosen = new int[questionLimit];
        answers = new String[questionLimit];
        errors = new int[questionLimit];
        // Index 0 of a spinner is the prompt; question i of allQuestions is at index i + 1.
        for (int row = 0; row < questionLimit && row < selectedQuestions.size(); row++) {
            SecurityQuestionInfo selected = selectedQuestions.get(row);
            for (int i = 0; i < allQuestions.size(); i++) {
                if (TextUtils.equals(allQuestions.get(i).getUuid(), selected.getUuid())) chosen[row] = i + 1;
            }
            answers[row] = selected.getAnswer();
        }
    }

    public MutableLiveData<ArrayList<SecurityQuestionInfo>> getFinalQuestionAnswerSetLiveData() {
        return finalQuestionAnswerSetLiveData;
    }

    /**
     * The answered questions, also posted to finalQuestionAnswerSetLiveData; empty, with the faults
     * shown on their rows, when a row has no question, a question taken by an earlier row, or no
     * answer.
     */
    public ArrayList<SecurityQuestionInfo> getFinalSecurityQuestionList() {
        ArrayList<SecurityQuestionInfo> result = new ArrayList<>();
        Set<Integer> taken = new HashSet<>();
        boolean valid = true;
        for (int row = 0; row < chosen.length; row++) {
            if (chosen[row] == 0) errors[row] = R.string.security_question_choose;
            else if (!taken.add(chosen[row])) errors[row] = R.string.security_question_duplicate;
            else if (TextUtils.isEmpty(answers[row] == null ? null : answers[row].trim()))
                errors[row] = R.string.security_question_answer_required;
            else errors[row] = 0;
            if (errors[row] != 0) {
                valid = false;
            } else {
                SecurityQuestionInfo question = allQuestions.get(chosen[row] - 1);
                result.add(new SecurityQuestionInfo(question.getUuid(), question.getQuestion(), answers[row].trim()));
            }
        }
        notifyDataSetChanged();
        if (!valid) result.clear();
        else finalQuestionAnswerSetLiveData.setValue(result);
        return result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_question_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding = true;
        holder.questionSpinner.setSelection(chosen[position]);
        holder.answerEditText.setText(answers[position]);
        holder.answerLayout.setError(errors[position] == 0 ? null : holder.itemView.getContext().getString(errors[position]));
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return chosen.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final Spinner questionSpinner;
        final TextInputLayout answerLayout;
        final TextInputEditText answerEditText;
        boolean binding;

        ViewHolder(View itemView) {
            super(itemView);
            questionSpinner = itemView.findViewById(R.id.questionSpinner);
            answerLayout = itemView.findViewById(R.id.answerLayout);
            answerEditText = itemView.findViewById(R.id.answerEditText);
            answerEditText.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            List<String> items = new ArrayList<>();
            items.add(itemView.getContext().getString(R.string.security_question_choose));
            for (SecurityQuestionInfo question : allQuestions) items.add(question.getQuestion());
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(itemView.getContext(),
                    android.R.layout.simple_spinner_item, items);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            questionSpinner.setAdapter(spinnerAdapter);
            questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    if (!binding && getAdapterPosition() != RecyclerView.NO_POSITION) chosen[getAdapterPosition()] = index;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            answerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!binding && getAdapterPosition() != RecyclerView.NO_POSITION) answers[getAdapterPosition()] = s.toString();
                }
            });
        }
    }
}
