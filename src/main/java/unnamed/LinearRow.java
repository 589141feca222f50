/*
 * Holds one row's sparse linear combination, mapping each variable id to a float weight. Entries
 * live in three parallel arrays indexed by slot and are chained into a singly linked list through
 * nextIndices, starting at head. New entries are linked after the last visited entry with a
 * smaller id, which keeps the list in ascending id order when it already is. A removed slot is
 * marked with id -1 and reused later; when no slot is free, the arrays double. Adding an entry
 * increments the variable's referenceCount and calls addToRow(system). Removal decrements the
 * count and, when asked, calls removeFromRow. Variables are looked up by id in cache.variables.
 */
package unnamed;

import java.util.Arrays;

public class LinearRow implements Row.Variables {
    public static final boolean DEBUG = false;
    public static final int NOT_FOUND = -1;
    public static final boolean DEBUG_CHECK = false;
    public final Row system;
    public final Cache cache;
    /**
     * add ignores incoming values inside (-0.001, 0.001) and treats a summed weight inside that
     * range as zero, which removes the entry.
     */
    public static float EPSILON = 0.001f;
    /**
     * Number of live entries; every walk stops after this many steps even if the links continue.
     */
    public int count;
    /**
     * Slot of the first entry, or -1 when the row is empty.
     */
    public int head;
    /**
     * Highest slot handed out while filling in order; once full, it instead points at the most
     * recently freed slot so the next insert can reuse it.
     */
    public int tail;
    /**
     * Current array length: starts at 8 and doubles on each growth.
     */
    public int capacity;
    public float[] weights;
    public int[] variableIds;
    public int[] nextIndices;
    /**
     * When non-null, pickPivotCandidate returns it without scanning; remove clears it when that
     * variable is removed.
     */
    public Variable lastVariable;
    /**
     * Set once slots have been used up to the end of the arrays; from then on new entries take the
     * freed tail slot, a scanned -1 slot, or grown space.
     */
    public boolean full;

    public LinearRow(Row system, Cache cache) {
        this.count = 0;
        this.head = -1;
        this.tail = -1;
        this.capacity = 8;
        this.lastVariable = null;
        this.full = false;
        this.system = system;
        this.cache = cache;
        this.variableIds = new int[this.capacity];
        this.nextIndices = new int[this.capacity];
        this.weights = new float[this.capacity];
    }

    public int getHead() {
        return this.head;
    }

    /**
     * Takes a raw slot index, not a position in list order, unlike getVariable and getValueAt.
     */
    public final int getVariableId(int index) {
        return this.variableIds[index];
    }

    public final int getNextIndex(int index) {
        return this.nextIndices[index];
    }

    @Override
    public final void clear() {
        // Detaches every listed variable from the system, then resets the list so new entries fill
        // from slot 0 again. referenceCount is not decremented and the arrays keep their old
        // contents.
        int i = this.head;
        for (int j = 0; i != -1 && j < this.count; ++j) {
            Variable variable = this.cache.variables[this.variableIds[i]];
            if (variable != null) {
                variable.removeFromRow(this.system);
            }
            i = this.nextIndices[i];
        }

        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.count = 0;
    }

    @Override
    public int getSize() {
        return this.count;
    }

    @Override
    public boolean contains(Variable variable) {
        if (this.head == -1) {
            return false;
        }

        int current = this.head;
        for (int j = 0; current != -1 && j < this.count; ++j) {
            if (this.variableIds[current] == variable.id) {
                return true;
            }
            current = this.nextIndices[current];
        }

        return false;
    }

    @Override
    public int indexOf(Variable variable) {
        if (this.head == -1) {
            return -1;
        }

        int i = this.head;
        for (int j = 0; i != -1 && j < this.count; ++j) {
            if (this.variableIds[i] == variable.id) {
                return i;
            }
            i = this.nextIndices[i];
        }

        return -1;
    }

    /**
     * index is a position in list order, so this walks up to index links; it returns null when
     * index is not below count.
     */
    @Override
    public Variable getVariable(int index) {
        int current = this.head;
        for (int i = 0; current != -1 && i < this.count; ++i) {
            if (i == index) {
                return this.cache.variables[this.variableIds[current]];
            }
            current = this.nextIndices[current];
        }
        return null;
    }

    @Override
    public void invert() {
        int current = this.head;
        for (int i = 0; current != -1 && i < this.count; ++i) {
            this.weights[current] *= -1f;
            current = this.nextIndices[current];
        }
    }

    @Override
    public int getMemoryUsage() {
        // 36 fixed bytes plus 4 bytes per element of each of the three arrays. At the starting
        // capacity of 8 this gives 36 + 3 × 32 = 132.
        int i = 36;
        i = i + variableIds.length * 4;
        i = i + nextIndices.length * 4;
        i = i + weights.length * 4;
        return i;
    }

    @Override
    public float updateFromRow(Row row, boolean removeFromRow) {
        float val = this.get(row.variable);
        this.remove(row.variable, removeFromRow);

        Row.Variables variables = row.variables;
        int count = variables.getSize();

        for (int i = 0; i < count; ++i) {
            Variable variable = variables.getVariable(i);
            float rowValue = variables.get(variable);
            // Going through add lets terms that cancel an existing weight to within EPSILON
            // disappear from the row.
            this.add(variable, val * rowValue, removeFromRow);
        }
        return val;
    }

    @Override
    public final float get(Variable variable) {
        int current = this.head;
        for (int i = 0; current != -1 && i < this.count; ++i) {
            if (this.variableIds[current] == variable.id) {
                return this.weights[current];
            }
            current = this.nextIndices[current];
        }

        // A variable absent from the row counts as weight 0.
        return 0f;
    }

    @Override
    public void display() {
        int count = this.count;
        System.out.print("{ ");

        for (int i = 0; i < count; ++i) {
            Variable variable = this.getVariable(i);
            if (variable != null) {
                System.out.print(variable + " = " + this.getValueAt(i) + " ");
            }
        }

        System.out.println(" }");
    }

    @Override
    public void add(Variable variable, float value, boolean removeFromRow) {
        if (value > -EPSILON && value < EPSILON) {
            return;
        }

        // An empty row always places its first entry in slot 0. tail only moves forward while the
        // row is not full.
        if (this.head == -1) {
            this.head = 0;
            this.weights[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.referenceCount++;
            variable.addToRow(this.system);
            ++this.count;
            if (!this.full) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }

        int current = this.head;

        int previous = -1;

        // previous ends as the last visited entry with a smaller id, so a new entry is linked
        // right after it. With ascending ids, this is also the predecessor used when unlinking a
        // matched entry.
        for (int i = 0; current != -1 && i < this.count; ++i) {
            int id = this.variableIds[current];
            int variableId = variable.id;

            if (id == variableId) {
                this.weights[current] += value;
                // Rounding residue is snapped to exactly 0 so the check below removes entries that
                // cancel out, for example 0.5 + (−0.4995).
                if (this.weights[current] > -EPSILON && this.weights[current] < EPSILON) {
                    this.weights[current] = 0.0f;
                }

                if (this.weights[current] == 0.0f) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        this.nextIndices[previous] = this.nextIndices[current];
                    }

                    if (removeFromRow) {
                        variable.removeFromRow(this.system);
                    }

                    // Making the freed slot the tail lets the next insert land there without a
                    // scan.
                    if (this.full) {
                        this.tail = current;
                    }

                    --variable.referenceCount;
                    --this.count;
                    // Marking the slot -1 is what the free-slot scan below looks for. The weight
                    // is left in place.
                    this.variableIds[current] = -1;
                }

                return;
            }

            if (id < variableId) {
                previous = current;
            }

            current = this.nextIndices[current];
        }

        // Reuse the freed tail slot if possible, otherwise look for a free slot or grow
        int availableIndex = this.tail + 1;
        // While not full, the next slot is simply tail + 1. When full, the tail slot is reused
        // only if it was freed; otherwise availableIndex is pushed past the end to force a scan or
        // growth.
        if (this.full) {
            if (this.variableIds[this.tail] == -1) {
                availableIndex = this.tail;
            } else {
                availableIndex = this.variableIds.length;
            }
        }

        // The scan runs only when some slot must be free, that is when count is below the array
        // length.
        if (availableIndex >= this.variableIds.length && this.count < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; ++i) {
                if (this.variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }

        // Growth places the entry at the old length. For example, with 8 slots in use the arrays
        // grow to 16 and the entry goes into slot 8, after which tail becomes 8. Slots added by
        // copyOf hold id 0, not -1, so they are filled in order through tail rather than found by
        // the scan.
        if (availableIndex >= this.variableIds.length) {
            availableIndex = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = availableIndex - 1;
            this.weights = Arrays.copyOf(this.weights, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }

        this.variableIds[availableIndex] = variable.id;
        this.weights[availableIndex] = value;
        // Links the entry after previous, or makes it the new head when no smaller id was seen.
        if (previous != -1) {
            this.nextIndices[availableIndex] = this.nextIndices[previous];
            this.nextIndices[previous] = availableIndex;
        } else {
            this.nextIndices[availableIndex] = this.head;
            this.head = availableIndex;
        }

        ++variable.referenceCount;
        variable.addToRow(this.system);
        ++this.count;
        if (!this.full) {
            ++this.tail;
        }

        // Clamps tail to the last slot and marks the row full, so the next insert takes the reuse,
        // scan or growth path.
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    @Override
    public float getValueAt(int index) {
        int current = this.head;
        for (int i = 0; current != -1 && i < this.count; ++i) {
            if (i == index) {
                return this.weights[current];
            }
            current = this.nextIndices[current];
        }
        return 0.0F;
    }

    @Override
    public final float remove(Variable variable, boolean removeFromRow) {
        if (this.lastVariable == variable) {
            this.lastVariable = null;
        }

        if (this.head == -1) {
            return 0;
        }

        int current = this.head;
        int previous = -1;

        for (int i = 0; current != -1 && i < this.count; ++i) {
            if (this.variableIds[current] == variable.id) {
                if (current == this.head) {
                    this.head = this.nextIndices[current];
                } else {
                    this.nextIndices[previous] = this.nextIndices[current];
                }

                if (removeFromRow) {
                    variable.removeFromRow(this.system);
                }

                --variable.referenceCount;
                --this.count;
                this.variableIds[current] = -1;

                if (this.full) {
                    this.tail = current;
                }

                return this.weights[current];
            }

            previous = current;
            current = this.nextIndices[current];
        }

        return 0.0F;
    }

    @Override
    public void divide(float value) {
        int current = this.head;
        for (int i = 0; current != -1 && i < this.count; ++i) {
            this.weights[current] = this.weights[current] / value;
            current = this.nextIndices[current];
        }
    }

    @Override
    public final void put(Variable variable, float value) {
        if (value == 0) {
            this.remove(variable, true);
            return;
        }

        if (this.head == -1) {
            this.head = 0;
            this.weights[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            ++variable.referenceCount;
            variable.addToRow(this.system);
            ++this.count;
            if (!this.full) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }

        int current = this.head;
        int previous = -1;

        for (int i = 0; current != -1 && i < this.count; ++i) {
            int id = this.variableIds[current];
            int variableId = variable.id;

            if (id == variableId) {
                this.weights[current] = value;
                return;
            }

            if (id < variableId) {
                previous = current;
            }
            current = this.nextIndices[current];
        }

        // Reuse the freed tail slot if possible, otherwise look for a free slot or grow
        int availableIndex = this.tail + 1;
        if (this.full) {
            if (this.variableIds[this.tail] == -1) {
                availableIndex = this.tail;
            } else {
                availableIndex = this.variableIds.length;
            }
        }

        if (availableIndex >= this.variableIds.length && this.count < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; ++i) {
                if (this.variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }

        if (availableIndex >= this.variableIds.length) {
            availableIndex = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = availableIndex - 1;
            this.weights = Arrays.copyOf(this.weights, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }

        this.variableIds[availableIndex] = variable.id;
        this.weights[availableIndex] = value;
        if (previous != -1) {
            this.nextIndices[availableIndex] = this.nextIndices[previous];
            this.nextIndices[previous] = availableIndex;
        } else {
            this.nextIndices[availableIndex] = this.head;
            this.head = availableIndex;
        }

        ++variable.referenceCount;
        variable.addToRow(this.system);

        ++this.count;
        if (!this.full) {
            ++this.tail;
        }

        // Unlike add, the row is also marked full as soon as the live count reaches the array
        // length.
        if (this.count >= this.variableIds.length) {
            this.full = true;
        }

        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Without lastVariable, picks among negative-weight entries the one with the highest priority.
     * On ties the earliest in list order wins because the comparison is strict. The result is null
     * when no weight is negative.
     */
    public Variable pickPivotCandidate() {
        Variable result;
        if (this.lastVariable == null) {
            int current = this.head;
            Variable pivotCandidate = null;

            for (int i = 0; current != -1 && i < this.count; ++i) {
                if (this.weights[current] < 0f) {
                    Variable candidate = this.cache.variables[this.variableIds[current]];
                    if (pivotCandidate == null || pivotCandidate.priority < candidate.priority) {
                        pivotCandidate = candidate;
                    }
                }

                current = this.nextIndices[current];
            }

            result = pivotCandidate;
        } else {
            result = this.lastVariable;
        }

        return result;
    }

    public final float getRawWeight(int index) {
        return this.weights[index];
    }

    /**
     * True as soon as one live weight is above 0; an empty row returns false.
     */
    public boolean hasPositiveVariable() {
        int current = this.head;
        for (int i = 0; current != -1 && i < this.count; ++i) {
            if (this.weights[current] > 0.0F) {
                return true;
            }
            current = this.nextIndices[current];
        }
        return false;
    }

    @Override
    public String toString() {
        // Builds " -> weight : variable" per entry by repeated concatenation, in list order.
        String result = "";
        int current = this.head;

        for (int i = 0; current != -1 && i < this.count; ++i) {
            result += " -> ";
            result += this.weights[current] + " : ";
            result += this.cache.variables[this.variableIds[current]];
            current = this.nextIndices[current];
        }
        return result;
    }
}
