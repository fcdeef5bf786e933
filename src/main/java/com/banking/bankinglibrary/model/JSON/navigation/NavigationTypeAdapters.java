/*
 * Each public method builds a map from type name to class and wraps it in TypeFieldFactory, which
 * Gson asks for every type it adapts. For the exact base type, the adapter reads the JSON into a
 * tree, picks the class from its "type" member and hands the tree to Gson's own adapter for that
 * class; writing hands the value to the adapter for its runtime class. Unlike a registry that
 * rejects unknown names, a missing, non-primitive or unmapped type still reads here, as the base
 * class.
 */
package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson factories that read the navigation items and widgets of the configuration as the subclass
 * their "type" names (an unknown type is read as the base class).
 */
public final class NavigationTypeAdapters {

    private NavigationTypeAdapters() {
    }

    /** Items by type: STANDARD, SSO, PUBLIC, APP, PAGE, MENU_GROUP, CUSTOM. */
    public static TypeAdapterFactory itemTypeAdapterFactory() {
        // A fresh map and factory on each call, so each Gson built with one has its own copy.
        Map<String, Class<? extends Item>> types = new HashMap<>();
        types.put("STANDARD", StandardItem.class);
        types.put("SSO", SSOItem.class);
        types.put("PUBLIC", PublicItem.class);
        types.put("APP", AppLinkItem.class);
        types.put("PAGE", PageItem.class);
        types.put("MENU_GROUP", SectionItem.class);
        types.put("CUSTOM", CustomItem.class);
        return new TypeFieldFactory<>(Item.class, types);
    }

    /** Widgets by type: QUICK_ACTION_BAR, NAVIGATION_LIST, NOTE. */
    public static TypeAdapterFactory widgetTypeAdapterFactory() {
        Map<String, Class<? extends Widget>> types = new HashMap<>();
        types.put("QUICK_ACTION_BAR", QuickActionBarWidget.class);
        types.put("NAVIGATION_LIST", NavigationListWidget.class);
        types.put("NOTE", NoteWidget.class);
        return new TypeFieldFactory<>(Widget.class, types);
    }

    private static final class TypeFieldFactory<B> implements TypeAdapterFactory {
        private final Class<B> baseType;
        private final Map<String, Class<? extends B>> subtypes;

        TypeFieldFactory(Class<B> baseType, Map<String, Class<? extends B>> subtypes) {
            this.baseType = baseType;
            this.subtypes = subtypes;
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Only the exact base class is handled; a field declared as, say, SSOItem uses Gson's
            // ordinary adapter.
            if (type.getRawType() != baseType) {
                return null;
            }
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            final TypeAdapterFactory self = this;
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    TypeAdapter<Object> delegate = (TypeAdapter<Object>) gson.getDelegateAdapter(self, TypeToken.get(value.getClass()));
                    delegate.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    JsonElement element = elementAdapter.read(in);
                    if (element == null || element.isJsonNull()) {
                        return null;
                    }
                    // Stays the base class when the element is not an object, has no "type", or
                    // names an unmapped type. Example: {"type":"SSO"} reads as SSOItem, while
                    // {"type":"sso"} or {"type":"LINK"} reads as Item, since the map keys match
                    // exactly.
                    Class<?> target = baseType;
                    if (element.isJsonObject()) {
                        JsonObject object = element.getAsJsonObject();
                        JsonElement typeName = object.get("type");
                        if (typeName != null && typeName.isJsonPrimitive()) {
                            Class<? extends B> subtype = subtypes.get(typeName.getAsString());
                            if (subtype != null) {
                                target = subtype;
                            }
                        }
                    }
                    // getDelegateAdapter skips this factory, so when target is still the base
                    // class the call gets Gson's next adapter for it and does not loop back into
                    // this read.
                    TypeAdapter<?> delegate = gson.getDelegateAdapter(self, TypeToken.get(target));
                    return (T) delegate.fromJsonTree(element);
                }
            };
        }
    }
}
