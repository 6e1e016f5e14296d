/*
 * Describes one function of the expression language and runs it. The argument names given to the
 * constructor fix the argument counts that checkArgumentCount enforces. A fixed return type, or
 * else a chosen argument, decides the result type. apply turns any blank argument into a blank
 * result before the body runs, and toJson exports the name, category and argument names for the
 * editor.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One function of the expression language. Its arguments are named as the editor shows them: a
 * name in brackets is optional, and a last "..." repeats the argument before it.
 */
public class ExpressionFunction implements IJSONSerializable {

    /** Computes the function from its evaluated arguments. */
    interface Body {
        Object apply(Object[] args);
    }

    private final String name;
    private final String category;
    private final List<String> arguments;
    private final ExpressionType returnType;
    private final int typeArgument;
    private final boolean takesBlanks;
    private final Body body;
    private final int minArguments;
    private final int maxArguments;

    ExpressionFunction(String name, String category, ExpressionType returnType, int typeArgument, boolean takesBlanks, Body body, String... arguments) {
        this.name = name;
        this.category = category;
        this.returnType = returnType;
        this.typeArgument = typeArgument;
        this.takesBlanks = takesBlanks;
        this.body = body;
        this.arguments = Arrays.asList(arguments);
        // Counts come from the argument names: each name raises the maximum, only names without
        // brackets raise the minimum, and "..." makes the maximum unbounded (-1); e.g. "number",
        // "[digits]" gives 1 to 2, and "value1", "value2", "..." gives at least 2.
        int min = 0;
        int max = 0;
        for (String argument : arguments) {
            if (argument.equals("...")) {
                max = -1;
                break;
            }
            max++;
            if (!argument.startsWith("[")) {
                min++;
            }
        }
        this.minArguments = min;
        this.maxArguments = max;
    }

    public String getName() {
        return name;
    }

    /** The type of the result; for a function whose result takes the type of an argument, that argument's. */
    ExpressionType getReturnType(List<ExpressionType> argumentTypes) {
        if (returnType != null) {
            return returnType;
        }
        // Scanning starts at typeArgument, so a leading argument such as the condition of if
        // cannot set the type; the first argument of known type wins, otherwise ANY.
        for (int i = typeArgument; i < argumentTypes.size(); i++) {
            if (argumentTypes.get(i) != ExpressionType.ANY) {
                return argumentTypes.get(i);
            }
        }
        return ExpressionType.ANY;
    }

    void checkArgumentCount(int count) {
        if (count >= minArguments && (maxArguments < 0 || count <= maxArguments)) {
            return;
        }
        // E.g. three arguments to round give "takes 1 to 2 argument(s), not 3".
        String expected = maxArguments < 0 ? "at least " + minArguments
                : minArguments == maxArguments ? String.valueOf(minArguments)
                : minArguments + " to " + maxArguments;
        throw new ExpressionException("Wrong number of arguments: function '" + name + "' takes " + expected + " argument(s), not " + count);
    }

    /** Blank arguments give a blank result, except for the functions made to take blanks. */
    Object apply(Object[] args) {
        // Any null argument returns null without running the body, so those bodies never see a
        // blank.
        if (!takesBlanks) {
            for (Object arg : args) {
                if (arg == null) {
                    return null;
                }
            }
        }
        return body.apply(args);
    }

    @Override
    public HashMap toJson() {
        HashMap json = new HashMap();
        json.put("Name", name);
        json.put("Category", category);
        json.put("Arguments", new ArrayList<>(arguments));
        return json;
    }
}
