/*
 * Gson factory that wraps the adapter Gson would otherwise use for each type, so that after an
 * object is read it can inspect its own JSON tree and run a post-conversion hook.
 */
package com.banking.bankinglibrary.model.JSON;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;

public class PostConversionAdapterFactory implements TypeAdapterFactory {

    public interface IPostConvertible {
        void postDeSerialization();
    }

    public interface Interceptor {
        <T> void intercept(T obj, JsonElement e);
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper never ends up calling itself.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter elementAdapter = gson.getAdapter(TypeToken.get(JsonElement.class));

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // Writing is passed straight through; only reading gets the hooks.
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Reading the whole tree first keeps the raw JSON available for the interceptor
                // after conversion.
                JsonElement tree = (JsonElement)elementAdapter.read(in);

                T t = (T)delegate.fromJsonTree(tree);

                // The interceptor runs before postDeSerialization, so the hook sees any changes
                // the interceptor made.
                if (t instanceof Interceptor){
                    ((Interceptor)t).intercept(t, tree);
                }

                if (t instanceof IPostConvertible){
                    ((IPostConvertible)t).postDeSerialization();
                }

                return t;
            }
        };
    }
}
